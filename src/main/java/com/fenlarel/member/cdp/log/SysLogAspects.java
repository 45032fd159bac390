/*
 * Intercepts each method annotated with Log before it runs and builds an audit record from three
 * sources: the annotation, the current HTTP request and the user held by AppTenant. The record is
 * published as JSON to the OPERATE_LOG Kafka topic through MyKafkaProducer, and a summary line is
 * also written to the application log. It has to run on a servlet request thread, because the
 * request path and client IP come from RequestContextHolder.
 */
package com.fenlarel.member.cdp.log;

import com.alibaba.fastjson.JSONObject;
import com.fenlarel.member.cdp.bean.AppTenant;
import com.fenlarel.member.cdp.producer.MyKafkaProducer;
import com.fenlarel.member.cdp.util.DateUtil;
import com.fenlarel.member.cdp.util.IpUtil;

import java.lang.reflect.Method;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

@Aspect
@Component
public class SysLogAspects {

    private static final Logger log = LoggerFactory.getLogger(SysLogAspects.class);

    @Autowired
    private MyKafkaProducer myKafkaProducer;
    /**
     * Every audit record goes to this topic, sent without a record key.
     */
    private static final String TOPIC = "OPERATE_LOG";


    /**
     * Matches any method carrying the Log annotation; saveSysLog refers to it by this method's
     * name.
     */
    @Pointcut("@annotation(com.fenlarel.member.cdp.log.Log)")
    public void logPointCut() {
    }

    /**
     * Runs as before-advice, so the record is published even when the annotated method later
     * throws.
     */
    @Before("logPointCut()")
    public void saveSysLog(JoinPoint joinPoint) {

        // 拦截的方法签名
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        //拦截的方法
        Method method = signature.getMethod();
        String describe="";
        OperationType operationType=OperationType.OTHER;
        // If the annotation cannot be read here, describe stays "" and operationType stays OTHER.
        Log logs = method.getAnnotation(Log.class);
        if(logs!=null){
             describe = logs.describe()!=null?logs.describe():"未知";
             operationType=logs.operationType()!=null?logs.operationType():OperationType.OTHER;
        }

        // 拦截的实体类，就是当前正在执行的Controller
        Class targetClass = joinPoint.getTarget().getClass();
        String targetClassName = targetClass.getName();
        //拦截的方法名
        String methodName = method.getName();
        //拦截的方法参数
        Object[] args = joinPoint.getArgs();

        // Servlet requests, responses and uploaded files are left as null slots, so positions
        // still match the real argument list; for example (request, 5) becomes [null, 5].
        Object[] arguments = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof ServletRequest || args[i] instanceof ServletResponse || args[i] instanceof MultipartFile) {
                continue;
            }
            arguments[i] = args[i];
        }

        String params = "";
        if (arguments != null) {
            try {

                params = JSONObject.toJSONString(arguments);
            } catch (Exception e) {
                params = arguments.toString();
            }
        }
        //获取请求信息
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();

        // Assumes a request is bound to the current thread; outside one getRequestAttributes
        // returns null.
        HttpServletRequest request = attributes.getRequest();
        String url=request.getServletPath();
        String ip=IpUtil.getIPAddress(request);

        String userName=AppTenant.getAppTenant().getUserName();
        String name= AppTenant.getAppTenant().getName();
        // operateTime only appears in the log line below, not in the Kafka record.
        String operateTime= DateUtil.getNow();

        // Keys are the field names of the published record; operate_type holds the OperationType
        // value itself.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("login_user_code",userName);
        jsonObject.put("user_group_name",name);
        jsonObject.put("login_ip",ip);
        jsonObject.put("url",url);
        jsonObject.put("operate_modular", describe);
        jsonObject.put("operate_type",operationType);

        //推送kafka
        ProducerRecord<String, String> kafkaMessage = new ProducerRecord<>(TOPIC, jsonObject.toJSONString());

        myKafkaProducer.asynPushRecord(kafkaMessage);

        //写入日志
        log.info("【操作记录】用户:{},在:{},进行了:{}操作,调用方法:{}",userName,operateTime,operationType,methodName);


    }

}
