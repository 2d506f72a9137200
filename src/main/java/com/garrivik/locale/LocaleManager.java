/*
 * Keeps the chosen language code in SecurePrefs and applies it as both the process default Locale
 * and the locale of a new configuration context. It also maps the stored code to locale codes for
 * help content. setNewLocale saves the code and then applies it, while setLocale reapplies the
 * code already stored. Both help lookups rebuild their maps on every call and look them up with
 * the stored code.
 */
package com.garrivik.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;

import app.prefs.SecurePrefs;

public class LocaleManager {
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_KEY = "language_key";

    private static LocaleManager mLocaleManager;

    private final HashMap<String, String> helpLangCode = new HashMap<>();
    private final HashMap<String, String> dimHelpLangCode = new HashMap<>();


    public static LocaleManager getInstance() {
        if (mLocaleManager == null) {
            mLocaleManager = new LocaleManager();
        }
        return mLocaleManager;
    }

    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        // Returns the first, highest-priority locale in the configuration's locale list.
        return config.getLocales().get(0);
    }

    /**
     * Keys are lowercase language or language_region codes. A stored code that isn't listed, such
     * as "da", makes getDimHelpLanguageCode return null.
     */
    private void initialiseDimHelpLangCode() {
        dimHelpLangCode.clear();
        dimHelpLangCode.put("cs", "cs_CZ");
        dimHelpLangCode.put("nl", "nl_NL");
        dimHelpLangCode.put("en_gb", "en_GB");
        dimHelpLangCode.put("en", "en_US");
        dimHelpLangCode.put("fr", "fr_CA");
        dimHelpLangCode.put("fr_fr", "fr_FR");
        dimHelpLangCode.put("de", "de_DE");
        dimHelpLangCode.put("ja", "ja_JP");
        dimHelpLangCode.put("pl", "pl_PL");
        dimHelpLangCode.put("es", "es_MX");
        dimHelpLangCode.put("es_es", "es_ES");
        dimHelpLangCode.put("sv", "sv_SE");
        dimHelpLangCode.put("zh_hk", "zh_HK");
    }

    private void initialiseHelpLangCode() {
        helpLangCode.clear();
        helpLangCode.put("da", "da_DK");
        helpLangCode.put("nl", "nl_NL");
        // en_ca shares the en_GB help code, while plain en maps to en_US.
        helpLangCode.put("en_ca", "en_GB");
        helpLangCode.put("en_gb", "en_GB");
        helpLangCode.put("en", "en_US");
        helpLangCode.put("fil", "fil_PH");
        helpLangCode.put("fr_ca", "fr_CA");
        helpLangCode.put("fr_fr", "fr_FR");
        helpLangCode.put("de", "de_DE");
        helpLangCode.put("it", "it_IT");
        helpLangCode.put("ms", "ms_MY");
        helpLangCode.put("pt", "pt_BR");
        helpLangCode.put("es_us", "es_MX");
        helpLangCode.put("sv", "sv_SE");
    }

    private Context updateResources(Context context, String language) {

        Locale locale;
        // A code such as "fr_fr" becomes new Locale("fr", "fr"), which Locale normalizes to fr_FR.
        // Only the first two parts are used.
        if (language.contains("_")) {
            String[] localeParts = language.split("_");

            locale = new Locale(localeParts[0], localeParts[1]);
        } else {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // Copying the current configuration keeps every other setting and replaces only the
        // locale. Resources show the new locale only through the returned context.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public String getDimHelpLanguageCode() {
        initialiseDimHelpLangCode();
        return dimHelpLangCode.get(getLanguage());
    }

    public String getHelpLanguageCode() {
        initialiseHelpLangCode();
        return helpLangCode.get(getLanguage());
    }


    public Context setNewLocale(Context context, String language) {
        // The code is saved before it is applied, so a later setLocale or help lookup sees the new
        // value.
        persistLanguage(language);
        return updateResources(context, language);
    }

    @SuppressLint("ApplySharedPref")
    private void persistLanguage(String language) {
        SecurePrefs.putString(LANGUAGE_KEY, language);
    }

    public String getLanguage() {
        // Falls back to "en" when no code is stored.
        return SecurePrefs.getString(LANGUAGE_KEY, LANGUAGE_ENGLISH);
    }

    public Context setLocale(Context context) {
        return updateResources(context, getLanguage());
    }

}
