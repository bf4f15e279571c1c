/*
 * Gathers helpers used across the SDK: reading text files from the class path or disk as lines, a
 * self-renewing scheduler, numbered daemon threads, short random ids, null-tolerant emptiness
 * checks and the wrapping of checked exceptions. I/O failures leave as unchecked exceptions
 * through convert2RuntimeException, so callers need no throws clauses.
 */
package com.teldatro.kernel.shared;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Small helpers shared by the SDK's modules.
 */
public final class Util {

    private Util() {
    }

    /**
     * A task whose run() may throw.
     */
    public interface CatchRunnable {
        void run() throws Exception;
    }

    /**
     * The lines of a text file, handed back as its whole text.
     */
    public static final class LineOperation {

        private final List<String> lines;

        LineOperation(List<String> lines) {
            this.lines = lines;
        }

        public String text() {
            // The lines were read without their terminators, so the text uses \n throughout, even
            // for a CRLF file, and has no trailing newline.
            return String.join("\n", lines);
        }
    }

    public static String uniqueFirstPart() {
        // Takes the first group of a random UUID, which is 8 hex characters.
        return UUID.randomUUID().toString().split("-")[0];
    }

    public static ThreadFactory newThreadFactory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            // Threads are numbered from 1 per factory, as name-1, name-2 and so on; as daemons
            // they do not keep the JVM running.
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    /**
     * Runs the task every period, the first run one period from now. goOn is asked before each
     * run; an exception goes to onError, which answers whether the schedule goes on.
     */
    public static void schedule(ScheduledExecutorService executor, CatchRunnable task, long period, TimeUnit unit,
                                Predicate<Exception> onError, BooleanSupplier goOn) {
        // Each run schedules the next one only after it ends, so the period is a gap between runs,
        // not a rate: with a 5 s period and 2 s runs, the runs start at 5 s, 12 s and 19 s.
        executor.schedule(() -> {
            // Once goOn answers false, the chain ends for good, because no next run is scheduled.
            if (!goOn.getAsBoolean()) {
                return;
            }
            // Only Exception is caught; an Error thrown by the task ends the chain without
            // reaching onError.
            try {
                task.run();
            } catch (Exception e) {
                if (!onError.test(e)) {
                    return;
                }
            }
            schedule(executor, task, period, unit, onError, goOn);
        }, period, unit);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static RuntimeException convert2RuntimeException(Exception e) {
        // Unchecked exceptions pass through unchanged; checked ones are wrapped with the original
        // kept as the cause.
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static LineOperation lineOperationFromClassPath(String file) {
        // The class loader resolves the name from the class-path root, so it takes no leading
        // slash.
        InputStream in = Util.class.getClassLoader().getResourceAsStream(file);
        if (in == null) {
            // A missing resource becomes a RuntimeException wrapping a FileNotFoundException that
            // carries the name.
            throw convert2RuntimeException(new FileNotFoundException(file));
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return new LineOperation(reader.lines().collect(Collectors.toList()));
        } catch (IOException e) {
            throw convert2RuntimeException(e);
        }
    }

    public static LineOperation lineOperation(String file) {
        try {
            // A relative path resolves against the working directory; any read failure, including
            // malformed UTF-8, is wrapped as unchecked.
            return new LineOperation(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw convert2RuntimeException(e);
        }
    }
}
