/*
 * Base class for the Robolectric tests that need the pack server. JUnit starts a PackServer on
 * port 8765 once before a subclass's tests and stops it after them. The static helpers wait for
 * queued AsyncTasks, for conditions on the main looper, and for a given started screen.
 */
package com.example.samplestickerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import packserver.PackServer;

/**
 * Waits for the app's background work, as a user waits for the screen to fill. A test class that
 * extends it has the pack server replacement running at json_link_menu's address.
 */
public class Pruebas {
    /**
     * Replaced on every iniciarServidor, so detenerServidor always stops the server started last.
     */
    static HttpServer server;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        server = PackServer.start(8765);
    }

    @AfterClass
    public static void detenerServidor() {
        server.stop(0);
    }

    /** Until every AsyncTask queued so far has run and posted its result. */
    static void esperarTareas() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in order, so once this empty task has run, every
        // task queued before it has finished its background part. idle then runs the results they
        // posted to the main thread. A task queued by those results is not waited for. After 60 s,
        // get throws TimeoutException.
        FutureTask<Void> ultima = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(ultima);
        ultima.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the activity started, past the others (the first launch's intro). */
    static Intent abierta(Activity activity, Class<?> pantalla) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(pantalla.getName()));
        return intent;
    }

    /** Until the condition holds on the main thread (a thread of the app's posts to it). */
    static void esperar(BooleanSupplier condicion) throws Exception {
        // 600 rounds of 50 ms make the 30 s in the message; each round first runs what other
        // threads posted to the main looper, then tests the condition.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("no ocurrió en 30 s");
    }
}
