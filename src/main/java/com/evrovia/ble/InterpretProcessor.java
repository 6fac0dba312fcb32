/*
 * Decides whether an interpret request's URL is acted on here or handed back to the caller. It
 * first requires a login, a details type of url and a non-empty URL. A URL with a listed scheme
 * must continue with "//". An optional "[source]" prefix is posted as a UrlRedirection event, and
 * a cpg "{id}" replaces the scheme. The rest is dispatched by prefix to the show, activate,
 * personate or capture handlers: show and activate parse through parseEntity into the entity
 * fields, while personate and capture issue new commands via host.execute. Other schemes are
 * opened by the OS when echo contains "/lookup", and are otherwise returned in proceeds.
 */
package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

// Takes any inputted URL and determines if this app should handle something
// with it, or if the software that's using this API should.

final class InterpretProcessor extends BaseCommand
{
    /**
     * Scheme names this command treats as its own, compared case-insensitively; when null, every
     * URL takes the unhandled-scheme path at the end of onExecute.
     */
    private ArrayList<String> schemes;
    /**
     * entityType and entityId are outputs of parseEntity and are meaningful only right after it
     * returns true; handleShow and handleActivate copy them into proceeds at once, so no other
     * parse may come between.
     */
    private String entityType;
    /**
     * A successful parse never leaves 0 here, since parseEntity rejects that id.
     */
    private int entityId;

    public InterpretProcessor(BteApi host,
                              EnvConfig config,
                              Context appContext,
                              JSONObject params,
                              ArrayList<String> schemes)
    {
        super(host, config, appContext, params);

        this.schemes = schemes;
    }

    @Override
    public final void onExecute()
    {
        Log.d("BTEAPI", "InterpretProcessor!");

        if (!getPreferences().isLoggedIn())
        {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        // Perform initial validation.
        String type = detailsReader.getString("type").trim();
        if (type.compareToIgnoreCase("url") != 0)
        {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }
        String url = detailsReader.getString("url").trim();
        if (url.isEmpty())
        {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Check the URL's scheme.
        String lowUrl = url.toLowerCase();
        String scheme = "";
        int colon = lowUrl.indexOf(":");
        // The colon must come after at least one character; a URL with no colon, or one starting
        // with ":", keeps an empty scheme and goes to the unhandled path.
        if (colon > 0)
        {
            scheme = lowUrl.substring(0, colon);
            // Look the scheme up among the ones we handle.
            int index = -1;
            if (schemes != null)
                for (int i = 0; i < schemes.size(); i++)
                {
                    String supported = schemes.get(i);
                    if (supported.compareToIgnoreCase(scheme) == 0)
                    {
                        index = i;
                        break;
                    }
                }
            // Once the scheme matches, every way out that isn't a successful handler ends at the
            // RC_INVALID_DETAIL_FIELD result below rather than at the unhandled path.
            if (index >= 0)
            {
                // Validate the URL's format.
                if (lowUrl.startsWith("//", colon + 1))
                {
                    String source;
                    String destUrl = lowUrl.substring(colon + 3);
                    // colon is reused to hold the index of ']'. For "[store]show/deal/7" the ']'
                    // sits at 6, so the source is substring(1, 6) = "store", and the
                    // post-increment starts destUrl at 7, giving "show/deal/7". An empty "[]" is
                    // stripped without posting an event.
                    if (destUrl.startsWith("[") && ((colon = destUrl.indexOf(']')) > 0))
                    {
                        // Like [source]destination
                        source = destUrl.substring(1, colon++);
                        destUrl = destUrl.substring(colon);
                        if (!source.isEmpty())
                        {
                            // Make the EventPoster upload the redirection info to the host.
                            try
                            {
                                JSONObject eventData = new JSONObject();
                                eventData.put("source", source);
                                eventData.put("destUrl", destUrl);

                                // The event is built only when a Session exists; JSON and posting
                                // failures are printed and never change this command's result.
                                Session session = Session.getInstance(host.context);
                                if (session != null)
                                {
                                    String deviceId = session.phoneId;
                                    int userId = session.userId;
                                    // Formats the current time in UTC with milliseconds; the
                                    // literal "Z" added after formatting marks the ISO-8601 style
                                    // value as UTC.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",
                                                                                   Locale.US);
                                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    String timestamp = format.format(new Date()) + "Z";
                                    try
                                    {
                                        JSONObject event = new JSONObject();
                                        event.put("deviceId", deviceId);
                                        // A userId of 0, the value LogoutProcessor stores, is left
                                        // out of the event.
                                        if (userId != 0)
                                            event.put("userId", userId);
                                        event.put("eventType", "UrlRedirection");
                                        event.put("eventData", eventData);
                                        event.put("timestamp", timestamp);
                                        EventPoster poster = new EventPoster(host, event);
                                        poster.start();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // A cpg URL may carry a brand ID in braces, which then stands in for the scheme.
                    if ((scheme.compareToIgnoreCase("cpg") == 0) && destUrl.startsWith("{"))
                    {
                        colon = destUrl.indexOf("}");
                        if (colon > 0)
                        {
                            scheme = destUrl.substring(1, colon);
                            destUrl = destUrl.substring(colon + 1);
                        }
                    }

                    // Now figure out what's in the destination URL.
                    if (destUrl.startsWith("show/") ? handleShow(destUrl, scheme)
                               : destUrl.startsWith("activate/") ? handleActivate(destUrl, scheme)
                               : destUrl.startsWith("personate/") ? handlePersonate(destUrl)
                               : destUrl.startsWith("capture/") && handleCapture(destUrl))
                        return;
                }

                // The URL of a handled scheme isn't one we understand.
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
        }

        // The scheme isn't one we handle.
        try
        {
            // The original request's echo decides. LookupProcessor appends "/lookup" to its echo
            // when it forwards URLs here, so those unhandled URLs are opened directly instead of
            // being returned.
            JsonObjectReader ejr = new JsonObjectReader(params);
            if (ejr.getString("echo").contains("/lookup"))
            {
                openUrl(url);
                setResult(ResultCode.RC_HANDLED_BY_API);
            }
            else
            {
                // The scheme is empty when the URL had no usable colon; url keeps its original
                // case.
                proceeds.put("scheme", scheme);
                proceeds.put("operation", "show");
                proceeds.put("type", "url");
                proceeds.put("url", url);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            setErrorResult(ex);
        }
    }

    /**
     * Strips the five-character "show/" prefix; for "show/deal/42" it stores the scheme, operation
     * "show", type "deal" and entityID 42 in proceeds. Returns true even if a put throws, since an
     * error result has then been set, and returns false when parseEntity rejects the entity.
     */
    private boolean handleShow(String destUrl, String scheme)
    {
        String entity = destUrl.substring(5);
        if (parseEntity(entity))
        {
            try
            {
                proceeds.put("scheme", scheme);
                proceeds.put("operation", "show");
                proceeds.put("type", entityType);
                proceeds.put("entityID", entityId);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                setErrorResult(ex);
            }
            return true;
        }
        return false;
    }

    /**
     * Works like handleShow, but strips the nine-character "activate/" prefix and reports
     * operation "activate".
     */
    private boolean handleActivate(String destUrl, String scheme)
    {
        String entity = destUrl.substring(9);
        if (parseEntity(entity))
        {
            try
            {
                proceeds.put("scheme", scheme);
                proceeds.put("operation", "activate");
                proceeds.put("type", entityType);
                proceeds.put("entityID", entityId);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                setErrorResult(ex);
            }
            return true;
        }
        return false;
    }

    /**
     * Recognises deal/, reward/ and rule/ followed by a decimal number. An unknown type or an id
     * of 0 sets RC_INVALID_DETAIL_FIELD. A non-numeric id, such as "deal/42x" or one with a
     * trailing slash, makes parseInt throw and is reported through setErrorResult. All of these
     * return false.
     */
    private boolean parseEntity(String url)
    {
        try
        {
            if (url.startsWith("deal/"))
            {
                entityType = "deal";
                entityId = Integer.parseInt(url.substring(5));
            }
            else if (url.startsWith("reward/"))
            {
                entityType = "reward";
                entityId = Integer.parseInt(url.substring(7));
            }
            else if (url.startsWith("rule/"))
            {
                entityType = "rule";
                entityId = Integer.parseInt(url.substring(5));
            }
            else
            {
                // Report this to the client application.
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return false;
            }
            if (entityId == 0)
            {
                // Report this to the client application.
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            setErrorResult(e);
        }
        return false;
    }

    /**
     * Parses optional segments that must appear in the order mac/, user/, rfid/, each running to
     * the next slash. For "personate/mac/0011aabbccdd/user/17/rfid/t9" it yields mac
     * "0011aabbccdd", user 17 and tag "t9", with nothing left over. Personation goes ahead only
     * when no text remains and the MAC is exactly 12 characters. Segments out of order leave text
     * behind, and a non-numeric user returns false at once.
     */
    private boolean handlePersonate(String destUrl)
    {
        // Get the MAC portion of the URL, if available.
        String rest = destUrl.substring(10);
        String mac;
        if (rest.startsWith("mac/"))
        {
            String brief = rest.substring(4);
            int slash = brief.indexOf("/");
            if (slash >= 0)
            {
                mac = brief.substring(0, slash);
                rest = brief.substring(slash + 1);
            }
            else
            {
                mac = brief;
                rest = "";
            }
        }
        else
        {
            mac = "";
        }

        // Get the optional user ID, and possibly a 3rd party tag, as well.
        int user;
        if (rest.startsWith("user/"))
        {
            String brief = rest.substring(5);
            int slash = brief.indexOf("/");
            try
            {
                if (slash >= 0)
                {
                    user = Integer.parseInt(brief.substring(0, slash));
                    rest = brief.substring(slash + 1);
                }
                else
                {
                    user = Integer.parseInt(brief);
                    rest = "";
                }
            }
            catch (NumberFormatException ex)
            {
                return false;
            }
        }
        else
        {
            user = 0;
        }
        String tag;
        if (rest.startsWith("rfid/"))
        {
            String brief = rest.substring(5);
            int slash = brief.indexOf("/");
            if (slash >= 0)
            {
                tag = brief.substring(0, slash);
                rest = brief.substring(slash + 1);
            }
            else
            {
                tag = brief;
                rest = "";
            }
        }
        else
        {
            tag = "";
        }
        if (rest.isEmpty() && (mac.length() == 12))
        {
            try
            {
                // Host should, indeed, be personated.
                JSONObject params = new JSONObject();
                JsonObjectReader ejr = new JsonObjectReader(this.params);
                String echo = ejr.getString("echo");
                params.put("echo", echo + "/personate");
                params.put("command", "personate");
                JSONObject details = new JSONObject();
                details.put("macAddress", mac);
                if (user != 0)
                    details.put("userID", user);
                if (!tag.isEmpty())
                    details.put("tag", tag);
                params.put("details", details);

                // Execute the command.
                JSONObject results = host.execute(params);
                JsonObjectReader jr = new JsonObjectReader(results);
                int result = jr.getInt("result");
                // A failure of the nested command is only logged; RC_HANDLED_BY_API is set below
                // whatever its outcome, including an exception.
                if (result != ResultCode.RC_SUCCESS.ordinal())
                    Log.d("BTEAPI", jr.getString("message"));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            setResult(ResultCode.RC_HANDLED_BY_API);
            return true;
        }

        // Host can't be personated.
        return false;
    }

    /**
     * Requires "mac/" right after the eight-character "capture/" prefix and takes everything after
     * it as the MAC, with no length or format check. It then starts a scan command through
     * host.execute with fixed settings and the echo plus "/capture". Returns true once the scan
     * has been attempted, whatever its outcome, and false only when "mac/" is missing.
     */
    private boolean handleCapture(String destUrl)
    {
        // Get the MAC portion of the URL, if available.
        String rest = destUrl.substring(8);
        if (rest.startsWith("mac/"))
        {
            try
            {
                String mac = rest.substring(4);

                JSONObject params = new JSONObject();
                JsonObjectReader ejr = new JsonObjectReader(this.params);
                String echo = ejr.getString("echo");
                params.put("echo", echo + "/capture");
                params.put("command", "scan");
                JSONObject details = new JSONObject();
                details.put("start", true);
                details.put("ibeacon", false);
                details.put("dongle", false);
                details.put("trans", true);
                details.put("macAddress", mac);
                details.put("scanDuration", 10000);
                details.put("idleDuration", 1000);
                details.put("count", 3);
                details.put("oldAge", 60000);
                params.put("details", details);

                // Execute the command.
                JSONObject results = host.execute(params);
                JsonObjectReader jr = new JsonObjectReader(results);
                int result = jr.getInt("result");
                if (result != ResultCode.RC_SUCCESS.ordinal())
                    Log.d("BTEAPI", jr.getString("message"));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
