/*
 * Stand-in Kafka server for the example: starts an in-process broker (spring-kafka-test's
 * EmbeddedKafkaBroker with its own ZooKeeper) on 127.0.0.1:9092 and keeps it running until the
 * process is stopped (Ctrl+C). Run from the repository root:
 *   mvn -q -f stubs/pom.xml compile exec:java
 */

import org.springframework.kafka.test.EmbeddedKafkaBroker;

public class KafkaStub {

    public static void main(String[] args) throws Exception {
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, "OPERATE_LOG")
                .kafkaPorts(9092)
                .brokerProperty("listeners", "PLAINTEXT://127.0.0.1:9092");
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        System.out.println("Kafka broker running on " + broker.getBrokersAsString() + " (Ctrl+C stops it)");
        Thread.currentThread().join();
    }
}
