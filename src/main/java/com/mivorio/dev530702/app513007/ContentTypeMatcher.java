package com.mivorio.dev530702.app513007;

import java.net.URLConnection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks the Content-Type of an open connection against a list of regular expressions.
 */
final class ContentTypeMatcher {
    /**
     * The parameters after ';' (such as charset) are left out, and letter case is ignored. A
     * connection without a Content-Type matches nothing.
     */
    static boolean matches(URLConnection connection, List<String> patterns) {
        String contentType = connection.getContentType();
        if (contentType == null) {
            return false;
        }
        int semicolon = contentType.indexOf(';');
        if (semicolon != -1) {
            contentType = contentType.substring(0, semicolon);
        }
        contentType = contentType.trim();
        for (String pattern : patterns) {
            if (Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(contentType).matches()) {
                return true;
            }
        }
        return false;
    }
}
