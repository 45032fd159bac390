package com.fenlarel.example;

import com.fenlarel.member.exception.DaoException;
import com.fenlarel.member.exception.ParamsException;
import com.fenlarel.member.exception.ServiceException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Throws each kind of exception the global handler answers.
 */
@RestController
public class DemoErrorController {

    @GetMapping("/errors/{kind}")
    public String fail(@PathVariable String kind) {
        switch (kind) {
            case "service":
                throw new ServiceException(40001, "member frozen");
            case "params":
                throw new ParamsException(60002, "bad phone");
            case "dao":
                throw new DaoException("table gone");
            default:
                throw new IllegalStateException("secret detail");
        }
    }
}
