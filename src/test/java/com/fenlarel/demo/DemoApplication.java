package com.fenlarel.demo;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A caller's service: it gets the library only through META-INF/spring.factories.
 */
@SpringBootApplication
public class DemoApplication {
}
