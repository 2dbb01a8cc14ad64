package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.bydrqp.AppActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the game's Lua scripts and the engine's Lua-Java bridge (the engine is not here).
 * It starts the app as the launcher does, then runs the calls of the file that -Dcalls names, one
 * a line: class|static method|arguments..., each argument converted to its parameter's type and a
 * Context or Activity parameter given the started activity; "click|TEXT" clicks, in the dialog on
 * top, the view whose text or id name is TEXT; lines starting with # are skipped. After each line
 * it runs the main looper until the work that the line set going has finished, then prints what
 * came of it, and at the end fails if a line failed. Run it with:
 * mvn -q test -Dtest=GameHost -Dcalls=examples/calls.txt
 * Graphics run in Robolectric's NATIVE mode, which the gallery copy of a shared image needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {
    private Activity activity;
    private ShadowApplication app;
    private int seenCalls;
    private int seenDialogs;
    private int seenToasts;
    private int seenBroadcasts;

    @Test
    public void run() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        app = shadowOf(activity.getApplication());
        settle(before);
        report("start " + activity.getClass().getName(), null);

        List<String> failed = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            before = Thread.getAllStackTraces().keySet();
            String result;
            try {
                result = fields[0].equals("click") ? click(fields[1]) : call(fields);
            } catch (InvocationTargetException e) {
                result = "error: " + e.getCause();
            } catch (Exception e) {
                result = "error: " + e;
            }
            settle(before);
            report(line, result);
            if (result != null && result.startsWith("error: ")) {
                failed.add(line);
            }
        }
        if (!failed.isEmpty()) {
            throw new AssertionError("calls that failed: " + failed);
        }
    }

    private String call(String[] fields) throws Exception {
        int argCount = fields.length - 2;
        for (Method method : Class.forName(fields[0]).getMethods()) {
            if (!method.getName().equals(fields[1]) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            List<Object> args = new ArrayList<>();
            int next = 2;
            for (Class<?> type : types) {
                if (type.isInstance(activity)) {
                    args.add(activity);
                } else if (next < fields.length) {
                    args.add(convert(type, fields[next++]));
                } else {
                    break;
                }
            }
            if (args.size() == types.length && next - 2 == argCount) {
                Object value = method.invoke(null, args.toArray());
                return method.getReturnType() == void.class ? null : String.valueOf(value);
            }
        }
        throw new NoSuchMethodException(fields[0] + "." + fields[1] + " with " + argCount + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    private String click(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View view = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (view == null) {
                    return "error: no view " + text + " in the dialog on top";
                }
                view.performClick();
                return null;
            }
        }
        return "error: no dialog is showing";
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view.getId() != View.NO_ID) {
            try {
                if (text.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (Resources.NotFoundException e) {
                // a framework or generated id: not one of ours
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper while threads that the line started still run or sleep (10 s at most). */
    private static void settle(Set<Thread> before) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                Thread.State state = thread.getState();
                if (!before.contains(thread) && state != Thread.State.WAITING && state != Thread.State.TERMINATED) {
                    busy = true;
                }
            }
            if (!busy || System.currentTimeMillis() > end) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
    }

    private void report(String line, String result) {
        StringBuilder out = new StringBuilder("> ").append(line).append('\n');
        if (result != null) {
            out.append("  returns: ").append(result).append('\n');
        }
        List<String> calls = new ArrayList<>(NativeCallLog.calls);
        for (String call : calls.subList(seenCalls, calls.size())) {
            out.append("  engine: ").append(call).append('\n');
        }
        seenCalls = calls.size();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(seenDialogs, dialogs.size())) {
            out.append("  dialog: ").append(describe(dialog)).append('\n');
        }
        seenDialogs = dialogs.size();
        if (ShadowToast.shownToastCount() > seenToasts) {
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        seenToasts = ShadowToast.shownToastCount();
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            out.append("  started: ").append(intent.toUri(0)).append('\n');
        }
        List<Intent> broadcasts = app.getBroadcastIntents();
        for (Intent intent : broadcasts.subList(seenBroadcasts, broadcasts.size())) {
            out.append("  broadcast: ").append(intent.toUri(0)).append('\n');
        }
        seenBroadcasts = broadcasts.size();
        if (activity.isFinishing()) {
            out.append("  the activity is finishing\n");
        }
        System.out.print(out);
    }

    private static String describe(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            return "title \"" + shadow.getTitle() + "\", message \"" + shadow.getMessage() + "\"";
        }
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return dialog.getClass().getSimpleName() + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
