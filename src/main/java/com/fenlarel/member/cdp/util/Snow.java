/*
 * Builds 64-bit ids from the millisecond offset from EPOCH, a per-instance node number and a
 * per-millisecond sequence. The last timestamp and the sequence are static and updated under the
 * Snow class lock, so all instances draw from one counter.
 */
package com.fenlarel.member.cdp.util;

/**
 * 雪花算法ID：41位毫秒时间戳 + 10位节点 + 12位序列。
 * 时间戳和序列在所有实例间共享，同一毫秒内新建的实例也不会得到重复ID。
 */
public class Snow {

    private static final long EPOCH = 1577836800000L;
    private static final int NODE_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static final long MAX_NODE = (1L << NODE_BITS) - 1;
    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    /**
     * Shared across all instances and touched only inside the synchronized block in next.
     */
    private static long lastTimestamp = -1L;
    private static long sequence = 0L;

    private final long node;

    public Snow(int node) {
        // Only the low 10 bits are kept, so node 1025 becomes 1 and a negative node is folded into
        // 0..1023.
        this.node = node & MAX_NODE;
    }

    public long next() {
        long timestamp;
        long seq;
        synchronized (Snow.class) {
            // Math.max keeps time from running backwards if the clock is set back; ids then
            // continue on the last timestamp with a rising sequence.
            timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
            if (timestamp == lastTimestamp) {
                // 4095 + 1 masks to 0, which signals that this millisecond's 4096 ids are used up.
                sequence = (sequence + 1) & MAX_SEQUENCE;
                if (sequence == 0) {
                    // 本毫秒序列用完，等到下一毫秒
                    while (timestamp <= lastTimestamp) {
                        // Busy-waits until the clock moves past lastTimestamp; sequence stays 0
                        // for the new millisecond.
                        timestamp = System.currentTimeMillis();
                    }
                }
            } else {
                sequence = 0L;
            }
            lastTimestamp = timestamp;
            seq = sequence;
        }
        // Timestamp offset shifted left 22, node shifted left 12, sequence in the low 12 bits. For
        // example, offset 1, node 1 and sequence 0 give 4194304 + 4096 = 4198400.
        return ((timestamp - EPOCH) << (NODE_BITS + SEQUENCE_BITS)) | (node << SEQUENCE_BITS) | seq;
    }
}
