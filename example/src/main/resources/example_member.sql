CREATE TABLE IF NOT EXISTS example_member (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    name VARCHAR(64),
    phone VARCHAR(32),
    version INT,
    is_valid INT,
    merchant_no VARCHAR(32),
    brand_code VARCHAR(32),
    create_user VARCHAR(64),
    create_time DATETIME,
    update_user VARCHAR(64),
    update_time DATETIME
);
