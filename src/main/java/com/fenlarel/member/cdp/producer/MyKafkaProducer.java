package com.fenlarel.member.cdp.producer;

import java.util.Properties;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 持有一个 KafkaProducer，地址取自 spring.kafka.bootstrap-servers
 */
@Component
public class MyKafkaProducer {

    private static final Logger log = LoggerFactory.getLogger(MyKafkaProducer.class);

    private final KafkaProducer<String, String> producer;

    public MyKafkaProducer(@Value("${spring.kafka.bootstrap-servers:127.0.0.1:9092}") String bootstrapServers) {
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        // One producer instance is shared by every caller of asynPushRecord for the life of the
        // bean.
        this.producer = new KafkaProducer<>(props);
    }

    /**
     * 异步发送，不等待结果；发送失败时记日志
     */
    public void asynPushRecord(ProducerRecord<String, String> record) {
        // The callback runs on the producer's I/O thread, so it only logs. A null exception means
        // the send succeeded, and nothing is returned to the caller either way.
        producer.send(record, (metadata, exception) -> {
            if (exception != null) {
                log.error("kafka send failed, topic:{}, value:{}", record.topic(), record.value(), exception);
            }
        });
    }

    @PreDestroy
    public void close() {
        // Sends records still buffered before releasing the producer's network resources.
        producer.close();
    }
}
