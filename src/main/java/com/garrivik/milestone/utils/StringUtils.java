/*
 * Singleton text helper whose instance is created once in a static field. getInstance and
 * Companion.getInstance both return that field. Resource lookups read the context from
 * AppContext.get() on each call. The regex patterns are compiled once and shared, and each matcher
 * getter returns a new Matcher. removeHtmlTags strips tags, and its three-argument form moves
 * indices measured in the tagged text onto the stripped text.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Patterns;

import com.garrivik.milestone.alert.model.TemplateData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config2.AppContext;

/**
 * Process-wide text helpers: plurals and strings by resource name, HTML codes and tags, links,
 * URL and Base64 coding. Reach it through getInstance(), Companion.getInstance() or instance.
 */
public final class StringUtils {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    @NotNull
    public static final StringUtils instance = new StringUtils();
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Matches any run from "<" to the next ">"; a lone "<" with no ">" after it is left in place.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");
    /**
     * Group 1 holds the code between "&" and ";": a decimal "#nnn", a hex "#xhh", or a name made
     * of letters.
     */
    private static final Pattern HTML_CODE = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
    private static final Pattern EMOJI = Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]+");
    private static final Pattern SPECIAL_CHARACTER = Pattern.compile("[\\p{P}\\p{S}]+");
    private static final Pattern ONLY_NUMBER = Pattern.compile("\\d+");

    private StringUtils() {
    }

    @NotNull
    public static StringUtils getInstance() {
        return instance;
    }

    private Context getContext() {
        return AppContext.get();
    }

    @NotNull
    public final String getPluralValue(int pluralId, int count) {
        // count is used both to pick the plural form and as the format argument, so a "%d" in the
        // string shows the number.
        return getContext().getResources().getQuantityString(pluralId, count, count);
    }

    @NotNull
    public final String getPluralValue(int pluralId, long count) {
        // A long outside int's range is narrowed to its low 32 bits before the lookup.
        return getPluralValue(pluralId, (int) count);
    }

    /**
     * The string resource named by the given name, or the name itself when there is none.
     */
    public final String getStringByIdName(@Nullable String name) {
        // Null or empty input is returned unchanged, null included.
        if (ObjectHelper.isEmpty(name)) {
            return name;
        }
        Context context = getContext();
        // getIdentifier returns 0 when the package has no string with that name, and the name is
        // then returned as it is.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /**
     * The string resource named by the template id with each "{key}" replaced by its value; empty
     * when the app has no such string.
     */
    @NotNull
    public final String getTranslatedString(@Nullable String templateId, @Nullable List<TemplateData> templateData) {
        if (ObjectHelper.isEmpty(templateId)) {
            return "";
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier(templateId, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        String text = context.getString(id);
        if (templateData != null) {
            for (TemplateData data : templateData) {
                // Each pair replaces every occurrence of its placeholder, and later pairs also see
                // the earlier replacements. Example: "Hi {who}" with key who and value "there"
                // gives "Hi there".
                text = text.replace("{" + data.getKey() + "}", data.getValue());
            }
        }
        return text;
    }

    /**
     * Turns HTML character codes (&amp;amp;, &amp;#39;, &amp;#x27; ...) back into their characters; a null
     * text stays null.
     */
    public final String decodeHTMLCodes(@Nullable String text) {
        // Null or empty text is returned unchanged.
        if (ObjectHelper.isEmpty(text)) {
            return text;
        }
        Matcher matcher = HTML_CODE.matcher(text);
        StringBuilder builder = new StringBuilder();
        // last marks the end of the last decoded code; the text between codes is copied as it is.
        int last = 0;
        while (matcher.find()) {
            String code = matcher.group(1);
            String decoded = null;
            // Checked before the plain "#" case, because every hex code also starts with "#".
            if (code.startsWith("#x") || code.startsWith("#X")) {
                decoded = codePointText(code.substring(2), 16);
            } else if (code.startsWith("#")) {
                decoded = codePointText(code.substring(1), 10);
            } else if (code.equals("amp")) {
                decoded = "&";
            } else if (code.equals("lt")) {
                decoded = "<";
            } else if (code.equals("gt")) {
                decoded = ">";
            } else if (code.equals("quot")) {
                decoded = "\"";
            } else if (code.equals("apos")) {
                decoded = "'";
            } else if (code.equals("nbsp")) {
                decoded = " ";
            }
            // Unknown names and bad numbers leave decoded null, so that code stays in the text as
            // written. Example: "a &amp; b &foo;" gives "a & b &foo;".
            if (decoded != null) {
                builder.append(text, last, matcher.start()).append(decoded);
                last = matcher.end();
            }
        }
        // Appends whatever follows the last decoded code; with no codes decoded, this is the whole
        // text.
        return builder.append(text.substring(last)).toString();
    }

    @Nullable
    private static String codePointText(@NotNull String digits, int radix) {
        try {
            // NumberFormatException from parseInt and the exception toChars throws for an invalid
            // code point are both IllegalArgumentException, so both give null. Example: digits
            // "65" in radix 10 give "A".
            return new String(Character.toChars(Integer.parseInt(digits, radix)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @NotNull
    public final String removeHtmlTags(@Nullable String text) {
        // Null gives an empty string here, unlike decodeHTMLCodes, which returns null for null.
        return text == null ? "" : HTML_TAG.matcher(text).replaceAll("");
    }

    /**
     * The given start and end indices of a hit in the text, moved back by the length of the HTML
     * tags that removeHtmlTags takes out before and inside the hit.
     */
    @NotNull
    public final int[] removeHtmlTags(@Nullable String text, int startIndex, int endIndex) {
        int start = startIndex;
        int end = endIndex;
        if (text != null) {
            Matcher matcher = HTML_TAG.matcher(text);
            while (matcher.find()) {
                int length = matcher.end() - matcher.start();
                // A tag ending at or before the hit's start shifts both indices, a tag starting
                // inside the hit shifts only the end, and later tags change nothing. Example:
                // "<b>hi</b> there" with a hit at 10..15 loses 7 tag characters before it, giving
                // 3..8, which is "there" in "hi there".
                if (matcher.end() <= startIndex) {
                    start -= length;
                    end -= length;
                } else if (matcher.start() < endIndex) {
                    end -= length;
                }
            }
        }
        return new int[]{start, end};
    }

    /**
     * The first web link in the text, or an empty string.
     */
    @NotNull
    public final String checkForLinksInText(@Nullable CharSequence text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = getWebUrlMatcher(text);
        // Only the first match is returned, as the whole matched text.
        return matcher.find() ? matcher.group() : "";
    }

    public final boolean containsWebApp(@Nullable String url) {
        // True when a web URL appears anywhere in the string, not only when the whole string is
        // one.
        return ObjectHelper.isNotEmpty(url) && getWebUrlMatcher(url).find();
    }

    @NotNull
    public final String getUuid() {
        return UUID.randomUUID().toString();
    }

    public final boolean isMailValid(@Nullable String mail) {
        // matches requires the whole string to be an address, so surrounding text makes it false.
        return ObjectHelper.isNotEmpty(mail) && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    public final boolean isValidMobileNumber(@Nullable String number) {
        return ObjectHelper.isNotEmpty(number) && Patterns.PHONE.matcher(number).matches();
    }

    /**
     * The query parameters of the URL, decoded, in their order; a key without "=" maps to null.
     */
    @NotNull
    public final Map<String, String> splitQuery(@NotNull String url) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        // The raw query keeps its percent codes, so an encoded "&" or "=" is decoded only after
        // splitting. URI.create throws IllegalArgumentException on a malformed URL.
        String query = URI.create(url).getRawQuery();
        if (ObjectHelper.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            // Because index must be above 0, a pair that starts with "=" becomes a whole key with
            // a null value. Example: "a=1&b&=x" gives a→"1", b→null, "=x"→null. For a repeated key
            // the last value wins, and the key keeps its first position.
            String key = index > 0 ? urlDecode(pair.substring(0, index)) : urlDecode(pair);
            map.put(key, index > 0 ? urlDecode(pair.substring(index + 1)) : null);
        }
        return map;
    }

    /**
     * "https://host:port" of the URL.
     */
    public final String getDomainNameFrom(@NotNull String url) {
        URI uri = URI.create(url);
        // The raw authority includes any user info and port; a URL without a port gives only
        // scheme and host.
        return uri.getScheme() + "://" + uri.getRawAuthority();
    }

    /**
     * The path of the URL without a trailing "/", "" for none.
     */
    @NotNull
    public final String getPathFrom(@NotNull String url) {
        String path = URI.create(url).getRawPath();
        if (path == null) {
            return "";
        }
        // Removes a single trailing slash, so "/" alone gives "".
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    @NotNull
    public final String encodeBase64(@NotNull String text) {
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @NotNull
    public final String decodeBase64(@NotNull String text) {
        // DEFAULT also accepts input with line breaks, and invalid Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @NotNull
    public final String urlEncode(@NotNull String text) throws UnsupportedEncodingException {
        // Form encoding, in which a space becomes "+".
        return URLEncoder.encode(text, "UTF-8");
    }

    @NotNull
    public final String urlDecode(@NotNull String text) throws UnsupportedEncodingException {
        // Turns "+" back into a space as well as decoding percent codes.
        return URLDecoder.decode(text, "UTF-8");
    }

    @NotNull
    public final Matcher getWebUrlMatcher(@NotNull CharSequence text) {
        return Patterns.WEB_URL.matcher(text);
    }

    @NotNull
    public final Matcher getPhoneMatcher(@NotNull CharSequence text) {
        return Patterns.PHONE.matcher(text);
    }

    @NotNull
    public final Matcher getEmojiMatcher(@NotNull CharSequence text) {
        return EMOJI.matcher(text);
    }

    @NotNull
    public final Matcher getSpecialCharacterMatcher(@NotNull CharSequence text) {
        return SPECIAL_CHARACTER.matcher(text);
    }

    @NotNull
    public final Matcher getOnlyNumberMatcher(@NotNull CharSequence text) {
        return ONLY_NUMBER.matcher(text);
    }

    /**
     * Gives callers a Companion.getInstance() path to the same single instance.
     */
    public static final class Companion {
        @NotNull
        public static StringUtils getInstance() {
            return instance;
        }
    }
}
