/*
 * Two linear searches over content lists. Each walks the list in order, skips null entries and
 * compares a key with StringUtils.equals, which treats two nulls as equal. It returns the text of
 * the first match, so a later entry with the same key is never seen. A null list and a missing key
 * both give null, so callers cannot tell them apart.
 */
package com.evrovia.allpointsrewards.core.utility;

import com.evrovia.allpointsrewards.model.AboutUs;
import com.evrovia.allpointsrewards.model.DefaultMessages;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Reads one text out of the default messages (or about-us entries) that AllPointsUtils.cacheContentFiles
 * saves and CacheFiles.loadList reads back.
 */
public final class MessageLookup {

    private MessageLookup() {
    }

    /**
     * Returns the message of the first entry whose type equals the given type, e.g. "AppName".
     * Returns null for a null list (no cached file) and when no entry has that type.
     */
    public static String findMessage(List<DefaultMessages> messages, String type) {
        if (messages != null) {
            for (DefaultMessages message : messages) {
                // A null type argument matches an entry whose type is also null, because
                // StringUtils.equals counts two nulls as equal.
                if (message != null && StringUtils.equals(message.getType(), type)) {
                    return message.getMessage();
                }
            }
        }
        return null;
    }

    /**
     * Returns the content of the first about-us entry whose InfoValue equals the given value, or
     * null when the list is null or holds no such entry.
     */
    public static String getAboutUsContent(List<AboutUs> aboutUsList, String infoValue) {
        if (aboutUsList != null) {
            for (AboutUs aboutUs : aboutUsList) {
                if (aboutUs != null && StringUtils.equals(aboutUs.getInfoValue(), infoValue)) {
                    return aboutUs.getContent();
                }
            }
        }
        return null;
    }
}
