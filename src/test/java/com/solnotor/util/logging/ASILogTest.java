package com.solnotor.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

public class ASILogTest {

    private final List<String> written = new ArrayList<String>();

    private final Log threadLog = new SimpleLog("thread") {
        protected void write(StringBuffer buffer) {
            written.add(buffer.toString());
        }
    };

    @After
    public void tearDown() {
        ASILog.clearCurrentLogger();
        ASILog.setThreadLocalLoggerFirst(false);
    }

    @Test
    public void usesTheThreadsLoggerOnlyWhenSwitchedOn() {
        Log log = ASILog.getLog(ASILogTest.class);
        ASILog.setCurrentLogger(threadLog);
        log.info("class logger");
        assertTrue(written.isEmpty());

        ASILog.setThreadLocalLoggerFirst(true);
        log.info("thread logger");
        assertEquals(1, written.size());
        assertTrue(written.get(0).endsWith("thread logger"));

        ASILog.clearCurrentLogger();
        log.info("class logger again");
        assertEquals(1, written.size());
    }

    @Test
    public void logPrefersTheThreadsLogger() {
        assertTrue(ASILog.log() instanceof ASILog);
        ASILog.setCurrentLogger(threadLog);
        assertSame(threadLog, ASILog.log());
    }

    @Test
    public void threadLoggerSetByTopicTakesOtherClassesMessages() {
        StringWriter out = new StringWriter();
        Logger.getLogger("topic").addAppender(new WriterAppender(new SimpleLayout(), out));
        ASILog.setThreadLocalLoggerFirst(true);
        ASILog.setCurrentLogger("topic");
        ASILog.getLog(ASILogTest.class).info("to the topic");
        assertTrue(out.toString(), out.toString().contains("INFO - to the topic"));
    }
}
