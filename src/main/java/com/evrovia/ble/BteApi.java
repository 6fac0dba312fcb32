/*
 * Public entry point. open stores the host, configuration, scheme list and notify flag; execute
 * turns a JSON command into a processor and queues it on the main looper; close clears all of it.
 * Each public call is bracketed by ThreadGate.acquire and release, and the same gate brackets
 * every queued ProcessorRunnable. execute answers at once with whether the command was accepted,
 * and the processor's own result reaches the host later through ApiHost.deliver.
 */
package com.evrovia.ble;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BteApi {
    /**
     * Package-private because ProcessorRunnable and EventPoster read host and config; isOpen keys
     * on config and host.
     */
    Context context;
    ApiHost host;
    EnvConfig config;
    private Context appContext;
    private Handler handler;
    private ArrayList<String> schemes;
    private boolean canNotify;

    /**
     * Clearing config and host makes isOpen false, returning the object to its unopened state.
     */
    private void reset() {
        canNotify = false;
        handler = null;
        config = null;
        host = null;
        appContext = null;
        context = null;
        schemes = null;
    }

    private boolean isOpen() {
        return (config != null) && (host != null);
    }

    // { "apiKey": "key", "schemes": [ "one", "two", "three"] }
    public final JSONObject open(final JSONObject json, final ApiHost host, final String environment) {
        // The release in finally matches this acquire on every return path, including the early
        // ones.
        ThreadGate.acquire();
        try {
            // A second open without close is rejected rather than replacing the live
            // configuration.
            if (isOpen()) return ResultCode.RC_API_IS_ALREADY_OPEN.toJson(null);

            final Context context = host.getContext();
            final JsonObjectReader reader = new JsonObjectReader(json);
            final EnvConfig config = new EnvConfig(context, reader.getString("apiKey"), environment);

            schemes = new ArrayList<>();
            final JSONArray jsonSchemesArray = reader.getJsonArray("schemes");
            if (jsonSchemesArray != null) {
                final JsonArrayReader schemesArrayReader = new JsonArrayReader(jsonSchemesArray);
                for (int s = 0; s < jsonSchemesArray.length(); ++s) {
                    // Names are lowercased and trimmed, so " One " is stored as "one". A name that
                    // ends up empty aborts the whole open and resets.
                    final String schemeName = schemesArrayReader.getString(s).toLowerCase().trim();
                    // return "Invalid detail field" if one of them is empty
                    if (schemeName.isEmpty()) {
                        reset();
                        return ResultCode.RC_INVALID_DETAIL_FIELD.toJson(null);
                    } else {
                        schemes.add(schemeName);
                        Log.d("BTEAPI", "Scheme: " + schemeName);
                    }
                }
            }

            // Passed only to LookupProcessor.
            canNotify = reader.getBoolean("canNotify");

            // host and config are assigned only after every field has parsed, so an exception
            // earlier in open leaves isOpen false.
            this.host = host;
            this.config = config;

            appContext = host.getContext();
            this.context = context;

            // Commands queued by dispatch run on this context's main looper.
            this.handler = new Handler(this.context.getMainLooper());

            return ResultCode.RC_SUCCESS.toJson(null);
        } catch (Exception e) {
            e.printStackTrace();
            return ResultCode.fromException(e);
        } finally {
            ThreadGate.release();
        }
    }

    public final JSONObject execute(final JSONObject json) {
        ThreadGate.acquire();
        try {
            return dispatch(json);
        } catch (Exception e) {
            e.printStackTrace();
            return ResultCode.fromException(e);
        } finally {
            ThreadGate.release();
        }
    }

    // returns the result as a JSON string
    public final String close() {
        // On the open branch the release is in finally, and on the other branch it is done
        // directly, so each path releases exactly once.
        ThreadGate.acquire();
        String result;
        if (isOpen()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BleScanner.getInstance().reset();
                }
                // Removing handler callbacks drops commands that were queued but not yet run, so
                // their results are never delivered.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                reset();
                result = ResultCode.RC_SUCCESS.toJson(null).toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = ResultCode.exceptionToString(e);
            } finally {
                ThreadGate.release();
            }
        } else {
            ThreadGate.release();
            result = ResultCode.RC_API_IS_NOT_OPEN.toJson(null).toString();
        }
        return result;
    }

    /**
     * Command names match case-insensitively, so "Login" and "LOGIN" both select LoginProcessor.
     * An empty command with a non-empty "event" goes to LoginRequiredProcessor. An empty command
     * with no event gives RC_FUNCTION_NOT_IMPLEMENTED, and an unknown name gives
     * RC_INVALID_COMMAND.
     */
    private JSONObject dispatch(final JSONObject json) {
        JSONObject result;
        if (isOpen()) {
            try {
                BaseCommand processor;
                final JsonObjectReader reader = new JsonObjectReader(json);
                final String command = reader.getString("command");
                if (command.isEmpty()) {
                    // we might not have a command but an event
                    if (reader.getString("event").isEmpty()) {
                        return ResultCode.RC_FUNCTION_NOT_IMPLEMENTED.toJson(null);
                    } else {
                        processor = new LoginRequiredProcessor(this, config, appContext, json);
                    }
                } else if (command.compareToIgnoreCase("register") == 0) {
                    processor = new RegistrationProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("login") == 0) {
                    processor = new LoginProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("logout") == 0) {
                    processor = new LogoutProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("attach") == 0) {
                    processor = new AttachProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("detach") == 0) {
                    processor = new BleDetachProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("lookup") == 0) {
                    processor = new LookupProcessor(this, config, appContext, json, schemes, canNotify);
                } else if (command.compareToIgnoreCase("interpret") == 0) {
                    processor = new InterpretProcessor(this, config, appContext, json, schemes);
                } else if (command.compareToIgnoreCase("scan") == 0) {
                    processor = new ScanProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("getCfg") == 0) {
                    processor = new GetCfgProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("putCfg") == 0) {
                    processor = new PutConfigProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("personate") == 0) {
                    processor = new PersonateProcessor(this, config, appContext, json);
                } else if (command.compareToIgnoreCase("user") == 0) {
                    processor = new UserProcessor(this, config, appContext, json);
                } else {
                    return ResultCode.RC_INVALID_COMMAND.toJson(null);
                }
                // RC_SUCCESS here only means the command was queued; the processor's output goes
                // to host.deliver when ProcessorRunnable runs.
                final ProcessorRunnable runnable = new ProcessorRunnable(this, processor);
                handler.post(runnable);
                result = ResultCode.RC_SUCCESS.toJson(null);
            } catch (Exception e) {
                e.printStackTrace();
                result = ResultCode.fromException(e);
            }
        } else result = ResultCode.RC_API_IS_NOT_OPEN.toJson(null);
        return result;
    }
}
