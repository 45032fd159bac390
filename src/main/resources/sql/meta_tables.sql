-- Meta tables of the COMMON database (member_common): table layouts for the JSON data engines
-- and the interface mappings for AnalysisData. Safe to load more than once.

CREATE TABLE IF NOT EXISTS meta_table (
    id         BIGINT       NOT NULL AUTO_INCREMENT,
    table_name VARCHAR(128) NOT NULL COMMENT '表名(ADB表不含环境后缀)',
    PRIMARY KEY (id),
    UNIQUE KEY uk_meta_table_name (table_name)
) DEFAULT CHARSET = utf8mb4 COMMENT = '表定义';

CREATE TABLE IF NOT EXISTS meta_column (
    id               BIGINT       NOT NULL AUTO_INCREMENT,
    meta_table_id    BIGINT       NOT NULL COMMENT 'meta_table.id',
    column_name      VARCHAR(128) NOT NULL COMMENT '字段名',
    column_type      VARCHAR(64)  NOT NULL COMMENT '字段类型,如 varchar / timestamp',
    is_primary_logic CHAR(1)      NOT NULL DEFAULT 'N' COMMENT '逻辑主键 Y/N',
    is_primary_phy   CHAR(1)      NOT NULL DEFAULT 'N' COMMENT '物理主键 Y/N',
    PRIMARY KEY (id),
    KEY idx_meta_column_table (meta_table_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '字段定义';

CREATE TABLE IF NOT EXISTS meta_interface_def (
    id              BIGINT       NOT NULL AUTO_INCREMENT,
    interface_code  VARCHAR(128) NOT NULL COMMENT '接口编码',
    op_path         VARCHAR(255) NULL COMMENT '操作类型在报文中的路径,如 r.head.op',
    op_path_comment VARCHAR(255) NULL COMMENT '路径释义,如 o.o.key',
    PRIMARY KEY (id),
    UNIQUE KEY uk_meta_interface_code (interface_code)
) DEFAULT CHARSET = utf8mb4 COMMENT = '接口定义';

CREATE TABLE IF NOT EXISTS meta_interface_db_mapping (
    id                    BIGINT       NOT NULL AUTO_INCREMENT,
    meta_interface_def_id BIGINT       NOT NULL COMMENT 'meta_interface_def.id',
    mapping_path          VARCHAR(255) NOT NULL COMMENT '报文路径,如 o / o.items',
    db_type               VARCHAR(16)  NOT NULL COMMENT 'adb / mysql / rds',
    db_name               VARCHAR(128) NULL COMMENT '库名',
    table_name            VARCHAR(128) NOT NULL COMMENT '目标表',
    table_name_parent     VARCHAR(128) NULL COMMENT '父表(get_foreign_key 时)',
    field_name            VARCHAR(128) NOT NULL COMMENT '目标字段',
    value_source          VARCHAR(128) NOT NULL COMMENT '报文字段名,或 get_auto_id / get_foreign_key',
    PRIMARY KEY (id),
    KEY idx_meta_mapping_def (meta_interface_def_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '接口字段映射';
