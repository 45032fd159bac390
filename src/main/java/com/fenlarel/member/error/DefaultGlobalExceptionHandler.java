/*
 * Turns exceptions escaping controllers into JSON bodies. Spring picks the handler whose declared
 * exception type matches most closely, so service and parameter exceptions keep their own codes,
 * ErrorException and DaoException get a fixed first value plus the exception's error code,
 * bean-validation failures report one field message, and everything else reaches the Exception
 * handler with a generic message. Every handler answers with HTTP 500, whatever the cause.
 * Implementing the marker interface lets the auto-configuration skip its own default bean when
 * another implementation exists.
 */
package com.fenlarel.member.error;

import cn.hutool.core.util.StrUtil;

import com.fenlarel.member.exception.DaoException;
import com.fenlarel.member.exception.ErrorException;
import com.fenlarel.member.exception.ParamsException;
import com.fenlarel.member.exception.ServiceException;
import com.fenlarel.member.http.ErrorResponse;
import com.fenlarel.member.http.Response;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Suppresses warnings such as those from returning the raw Response and ErrorResponse types.
 */
@SuppressWarnings("all")
@Slf4j
@RestControllerAdvice
public class DefaultGlobalExceptionHandler implements GlobalExceptionHandler{

    /**
     * catch业务异常
     * @param e 异常
     * @return
     */
    @ExceptionHandler(ServiceException.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public Response jsonExceptionHandler(ServiceException e) {
        log.info("catch service exception", e.getMessage(), e);
        // The exception's errorMsg is preferred; when it is null or empty the plain exception
        // message is sent instead, so a ServiceException built with an empty errorMsg still
        // carries text.
        return Response.fail(e.code, e.getErrorCode(), StrUtil.isNotEmpty(e.getErrorMsg()) ? e.getErrorMsg() : e.getMessage(), null);
    }

    /**
     * catch 参数校验异常
     * @param e 异常
     * @return
     */
    @ExceptionHandler(ParamsException.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public Response jsonParamsExceptionHandler(ParamsException e) {
        log.info("catch params exception", e.getMessage(), e);
        // Applies the same message fallback as the service handler, but under its own log label.
        return Response.fail(e.code, e.getErrorCode(), StrUtil.isNotEmpty(e.getErrorMsg()) ? e.getErrorMsg() : e.getMessage(), null);
    }

    /**
     * catch 异常
     * @param e
     * @return
     */
    @ExceptionHandler({ErrorException.class, DaoException.class})
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ErrorResponse jsonExceptionHandler(ErrorException e) {
        log.error("catch exception", e.getMessage(), e);
        // The first argument is fixed at 2 for both exception types, and the raw exception message
        // is sent with no errorMsg fallback.
        return ErrorResponse.fail(2, e.getErrorCode(), e.getMessage());
    }

    /**
     * 校验异常
     * @param e
     * @return
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ErrorResponse jsonValidExceptionHandler(MethodArgumentNotValidException e) {
        // getFieldError yields only the first field error, so when several fields fail, one
        // message is reported.
        FieldError fieldError = e.getBindingResult().getFieldError();
        log.info("catch exception", fieldError.getField() + ":" + fieldError.getDefaultMessage(), e);
        // The field name goes only to the log; the client gets the fixed values 6 and 60001 and
        // the constraint's default message.
        return ErrorResponse.fail(6, 60001, fieldError.getDefaultMessage(), null);
    }

    /**
     * catch 异常
     * @param e
     * @return
     */
    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ErrorResponse jsonExceptionHandler(Exception e) {
        log.error("catch exception", e.getMessage(), e);
        // The real message is only logged, and the client always receives the same generic text
        // and code 50001.
        return ErrorResponse.fail(2, 50001, "服务端异常,请稍后再试");
    }
}
