/*
 * Applies one configuration call inside a coroutine step, and label chooses the setting. invoke
 * makes a fresh copy through create, bound to the given completion, and runs its invokeSuspend,
 * which reads methodCall.value and stores it. Most labels store the value through
 * plugin.putPreference. Labels 2 and 6 edit the shared preferences directly, so a null value
 * removes the key, and the last label shows a notification instead of storing anything. Labels 2,
 * 6 and 9 need plugin.applicationContext to be set before they run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConfigPreferenceWriter extends SuspendLambdaBase implements StepRunner {
    /**
     * Carries the argument in its value field; its type must match the label: Integer, String, or
     * a three-element List for the default label.
     */
    public final MethodCallData methodCall;
    public final BackgroundDownloaderPlugin plugin;
    // Selects which configuration setting this instance writes
    public final int label;

    public ConfigPreferenceWriter(BackgroundDownloaderPlugin backgroundDownloaderPlugin, MethodCallData methodCallData, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.plugin = backgroundDownloaderPlugin;
        this.methodCall = methodCallData;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Every label takes the same path; only the default case discards the step's result and
        // returns null.
        switch (this.label) {
            case 0:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                ((ConfigPreferenceWriter) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return null;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Labels 1 and 9 use the second constructor, whose parameter order is swapped but which
        // sets the same fields, so every copy carries the same plugin and call.
        switch (this.label) {
            case 0:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 0);
            case 1:
                return new ConfigPreferenceWriter(methodCall, plugin, continuation, 1);
            case 2:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 2);
            case 3:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 3);
            case 4:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 4);
            case 5:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 5);
            case 6:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 6);
            case 7:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 7);
            case 8:
                return new ConfigPreferenceWriter(plugin, methodCall, continuation, 8);
            default:
                return new ConfigPreferenceWriter(methodCall, plugin, continuation, 9);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                // Rethrows if the resumed result is a failure, before any write; every case begins
                // with this check.
                kotlin.ResultKt.throwOnFailure(result);
                // A null Integer is passed on to putPreference unchanged here, unlike label 1,
                // which rejects null.
                Integer checkAvailableSpace = (Integer) methodCall.value;
                plugin.putPreference("com.bbflight.background_downloader.config.checkAvailableSpace", checkAvailableSpace);
                return Unit.INSTANCE;
            }
            case 1: {
                kotlin.ResultKt.throwOnFailure(result);
                Object value = methodCall.value;
                // Throws NullPointerException on a null value, so this setting requires a number.
                value.getClass();
                int intValue = (Integer) value;
                plugin.putPreference("com.bbflight.background_downloader.config.foregroundFileSize", intValue);
                // Logs one of three messages: -1 disables foreground mode, 0 enables it for every
                // task, and any other number, such as 50, is logged inside the threshold text with
                // an MB suffix. The step returns Log.v's int rather than Unit.
                return android.util.Log.v("BackgroundDownloader", intValue != -1 ? intValue != 0 ? MessageFormatter.format(intValue, "Set foreground file size threshold to ", " MB") : "Enabled foreground mode for all tasks" : "Disabled foreground mode for all tasks");
            }
            case 2: {
                kotlin.ResultKt.throwOnFailure(result);
                Context context = plugin.applicationContext;
                // Without an application context the helper is called and, if it returns, null is
                // thrown, so no preference edit happens.
                if (context == null) {
                    CoroutineUtils.throwUninitialized("applicationContext");
                    throw null;
                }
                SharedPreferences.Editor edit = PreferenceAccess.getPrefs(context).edit();
                String proxyAddress = (String) methodCall.value;
                // A null address removes the key instead of storing a null string, so passing null
                // clears the proxy address.
                if (proxyAddress != null) {
                    edit.putString("com.bbflight.background_downloader.config.proxyAddress", proxyAddress);
                } else {
                    edit.remove("com.bbflight.background_downloader.config.proxyAddress");
                }
                // apply() queues the write asynchronously, and the editor itself is returned as
                // the step result.
                edit.apply();
                return edit;
            }
            case 3: {
                kotlin.ResultKt.throwOnFailure(result);
                Integer proxyPort = (Integer) methodCall.value;
                plugin.putPreference("com.bbflight.background_downloader.config.proxyPort", proxyPort);
                return Unit.INSTANCE;
            }
            case 4: {
                kotlin.ResultKt.throwOnFailure(result);
                Integer requestTimeout = (Integer) methodCall.value;
                plugin.putPreference("com.bbflight.background_downloader.config.requestTimeout", requestTimeout);
                return Unit.INSTANCE;
            }
            case 5: {
                kotlin.ResultKt.throwOnFailure(result);
                Integer skipExistingFiles = (Integer) methodCall.value;
                plugin.putPreference("com.bbflight.background_downloader.config.skipExistingFiles", skipExistingFiles);
                return Unit.INSTANCE;
            }
            case 6: {
                kotlin.ResultKt.throwOnFailure(result);
                // Read before the context check; as with the proxy address, null clears the stored
                // path.
                String tempFilePath = (String) methodCall.value;
                Context context = plugin.applicationContext;
                if (context == null) {
                    CoroutineUtils.throwUninitialized("applicationContext");
                    throw null;
                }
                SharedPreferences.Editor edit = PreferenceAccess.getPrefs(context).edit();
                if (tempFilePath != null) {
                    edit.putString("com.bbflight.background_downloader.config.tempFilePath", tempFilePath);
                } else {
                    edit.remove("com.bbflight.background_downloader.config.tempFilePath");
                }
                edit.apply();
                // The log runs after apply() and reports the requested value, even if the disk
                // write has not finished yet.
                android.util.Log.d("BackgroundDownloader", "Setting preference key com.bbflight.background_downloader.config.tempFilePath to " + tempFilePath);
                return Unit.INSTANCE;
            }
            case 7: {
                kotlin.ResultKt.throwOnFailure(result);
                Integer useCacheDir = (Integer) methodCall.value;
                plugin.putPreference("com.bbflight.background_downloader.config.useCacheDir", useCacheDir);
                return Unit.INSTANCE;
            }
            case 8: {
                kotlin.ResultKt.throwOnFailure(result);
                Integer useExternalStorage = (Integer) methodCall.value;
                plugin.putPreference("com.bbflight.background_downloader.config.useExternalStorage", useExternalStorage);
                return Unit.INSTANCE;
            }
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                Object value = methodCall.value;
                value.getClass();
                // Expects a list whose first two items are non-null Strings, enforced by
                // getClass(), and whose third item is an Integer that may be null.
                List list = (List) value;
                Object first = list.get(0);
                first.getClass();
                String firstText = (String) first;
                Object second = list.get(1);
                second.getClass();
                String secondText = (String) second;
                Integer number = (Integer) list.get(2);
                Context context = plugin.applicationContext;
                if (context == null) {
                    CoroutineUtils.throwUninitialized("applicationContext");
                    throw null;
                }
                // Nothing is stored for this label, and the step ends with null.
                NotificationHelper.showNotification(context, firstText, secondText, number);
                return null;
            }
        }
    }

    /**
     * Alternate constructor taking the call and the plugin in reverse order, used by create for
     * labels 1 and 9; the fields end up the same.
     */
    public ConfigPreferenceWriter(MethodCallData methodCallData, BackgroundDownloaderPlugin backgroundDownloaderPlugin, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.methodCall = methodCallData;
        this.plugin = backgroundDownloaderPlugin;
    }
}
