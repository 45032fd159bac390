/*
 * Starts a Spring Boot application whose component scan and auto-configuration pick up the
 * controllers, services, repositories and mappers under this package.
 */
package com.fenlarel.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例服务: 通过 spring.factories 使用 member-backend
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
