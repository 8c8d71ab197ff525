/*
 * Maps a free-text country or region label to a display name in the device's language. One static
 * method lowercases the input and tests it against a fixed, ordered chain of substring checks. The
 * first check that matches picks a string resource, which is read through the object that
 * MainActivity.getInstance() returns at call time. Text that matches no check comes back
 * unchanged, so the caller always receives some string to show. No state is kept between calls,
 * and nothing must be set up on this class beforehand; the lookup relies only on what
 * MainActivity.getInstance() yields when the method runs.
 */
package de.zalnovio.livescores.data.translation;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * Holds a single static method and no fields, so callers use it directly on the class without
 * creating an instance.
 */
public class TranslateHelper {

    /**
     * Matching is by containment, not equality, so the label may carry extra words around the
     * country name. For example, "Spain - Primera Division" lowercases to text that contains
     * "spain" and resolves to R.string.spain, while "Germany Amateur League" contains both
     * "germany" and "amateur" and resolves to R.string.germany_amateur. The argument must be
     * non-null, because toLowerCase() on null throws a NullPointerException before any check runs.
     * An empty string contains none of the keywords and is returned as "". Lowercasing uses the
     * default locale through toLowerCase() with no argument, and each keyword is written entirely
     * in lowercase to match that output.
     */
    public static String getCountryInDeviceLanguage(String country) {
        // Every branch of the chain assigns this variable, including the final else. Java
        // therefore treats it as definitely assigned at the return, so it needs no initial value.
        String returnCountry;

        // Only the first matching branch runs, so order decides the result when one keyword
        // appears inside another label. The combined germany-and-amateur test sits above plain
        // "germany"; otherwise every amateur label would stop at the general entry. "northern
        // ireland" sits above "ireland", so "Northern Ireland" never reaches the later ireland
        // branch. "romania" contains "oman" and is checked first, so "Romania" is not shown as
        // Oman. Bosnia is matched on either "bosnia" or "herzegovina". The india branch also
        // requires that "indonesia" be absent; text with both words moves on down the chain. Each
        // test lowercases the input again, with the same result every time. When adding an entry,
        // place a longer keyword above any shorter keyword it contains.
        if (country.toLowerCase().contains("england")) returnCountry = MainActivity.getInstance().getString(R.string.england);
        else if (country.toLowerCase().contains("turkey")) returnCountry = MainActivity.getInstance().getString(R.string.turkey);
        else if (country.toLowerCase().contains("austria")) returnCountry = MainActivity.getInstance().getString(R.string.austria);
        else if (country.toLowerCase().contains("sweden")) returnCountry = MainActivity.getInstance().getString(R.string.sweden);
        else if (country.toLowerCase().contains("denmark")) returnCountry = MainActivity.getInstance().getString(R.string.denmark);
        else if (country.toLowerCase().contains("germany") && country.toLowerCase().contains("amateur")) returnCountry = MainActivity.getInstance().getString(R.string.germany_amateur);
        else if (country.toLowerCase().contains("germany")) returnCountry = MainActivity.getInstance().getString(R.string.germany);
        else if (country.toLowerCase().contains("bosnia") || country.toLowerCase().contains("herzegovina")) returnCountry = MainActivity.getInstance().getString(R.string.bosniaherzegovina);
        else if (country.toLowerCase().contains("africa")) returnCountry = MainActivity.getInstance().getString(R.string.southafrica);
        else if (country.toLowerCase().contains("international")) returnCountry = MainActivity.getInstance().getString(R.string.international);
        else if (country.toLowerCase().contains("bulgaria")) returnCountry = MainActivity.getInstance().getString(R.string.bulgaria);
        else if (country.toLowerCase().contains("italy")) returnCountry = MainActivity.getInstance().getString(R.string.italy);
        else if (country.toLowerCase().contains("kazakhstan")) returnCountry = MainActivity.getInstance().getString(R.string.kazakhstan);
        else if (country.toLowerCase().contains("australia")) returnCountry = MainActivity.getInstance().getString(R.string.australia);
        else if (country.toLowerCase().contains("israel")) returnCountry = MainActivity.getInstance().getString(R.string.israel);
        else if (country.toLowerCase().contains("slovakia")) returnCountry = MainActivity.getInstance().getString(R.string.slovakia);
        else if (country.toLowerCase().contains("romania")) returnCountry = MainActivity.getInstance().getString(R.string.romania);
        else if (country.toLowerCase().contains("lithuania")) returnCountry = MainActivity.getInstance().getString(R.string.lithuania);
        else if (country.toLowerCase().contains("ivory")) returnCountry = MainActivity.getInstance().getString(R.string.ivorycoast);
        else if (country.toLowerCase().contains("greece")) returnCountry = MainActivity.getInstance().getString(R.string.greece);
        else if (country.toLowerCase().contains("finland")) returnCountry = MainActivity.getInstance().getString(R.string.finland);
        else if (country.toLowerCase().contains("azerbaijan")) returnCountry = MainActivity.getInstance().getString(R.string.azerbaijan);
        else if (country.toLowerCase().contains("guatemala")) returnCountry = MainActivity.getInstance().getString(R.string.guatemala);
        else if (country.toLowerCase().contains("norway")) returnCountry = MainActivity.getInstance().getString(R.string.norway);
        else if (country.toLowerCase().contains("costa")) returnCountry = MainActivity.getInstance().getString(R.string.costarica);
        else if (country.toLowerCase().contains("mexico")) returnCountry = MainActivity.getInstance().getString(R.string.mexico);
        else if (country.toLowerCase().contains("france")) returnCountry = MainActivity.getInstance().getString(R.string.france);
        else if (country.toLowerCase().contains("zealand")) returnCountry = MainActivity.getInstance().getString(R.string.newzealand);
        else if (country.toLowerCase().contains("faroe")) returnCountry = MainActivity.getInstance().getString(R.string.faroeislands);
        else if (country.toLowerCase().contains("netherlands")) returnCountry = MainActivity.getInstance().getString(R.string.netherlands);
        else if (country.toLowerCase().contains("poland")) returnCountry = MainActivity.getInstance().getString(R.string.poland);
        else if (country.toLowerCase().contains("ukraine")) returnCountry = MainActivity.getInstance().getString(R.string.ukraine);
        else if (country.toLowerCase().contains("bolivia")) returnCountry = MainActivity.getInstance().getString(R.string.bolivia);
        else if (country.toLowerCase().contains("northern ireland")) returnCountry = MainActivity.getInstance().getString(R.string.northernireland);
        else if (country.toLowerCase().contains("wales")) returnCountry = MainActivity.getInstance().getString(R.string.wales);
        else if (country.toLowerCase().contains("moldova")) returnCountry = MainActivity.getInstance().getString(R.string.moldova);
        else if (country.toLowerCase().contains("venezuela")) returnCountry = MainActivity.getInstance().getString(R.string.venezuela);
        else if (country.toLowerCase().contains("portugal")) returnCountry = MainActivity.getInstance().getString(R.string.portugal);
        else if (country.toLowerCase().contains("croatia")) returnCountry = MainActivity.getInstance().getString(R.string.croatia);
        else if (country.toLowerCase().contains("paraguay")) returnCountry = MainActivity.getInstance().getString(R.string.paraguay);
        else if (country.toLowerCase().contains("spain")) returnCountry = MainActivity.getInstance().getString(R.string.spain);
        else if (country.toLowerCase().contains("honduras")) returnCountry = MainActivity.getInstance().getString(R.string.honduras);
        else if (country.toLowerCase().contains("switzerland")) returnCountry = MainActivity.getInstance().getString(R.string.switzerland);
        else if (country.toLowerCase().contains("belgium")) returnCountry = MainActivity.getInstance().getString(R.string.belgium);
        else if (country.toLowerCase().contains("montenegro")) returnCountry = MainActivity.getInstance().getString(R.string.montenegro);
        else if (country.toLowerCase().contains("luxembourg")) returnCountry = MainActivity.getInstance().getString(R.string.luxembourg);
        else if (country.toLowerCase().contains("albania")) returnCountry = MainActivity.getInstance().getString(R.string.albania);
        else if (country.toLowerCase().contains("algeria")) returnCountry = MainActivity.getInstance().getString(R.string.algeria);
        else if (country.toLowerCase().contains("scotland")) returnCountry = MainActivity.getInstance().getString(R.string.scotland);
        else if (country.toLowerCase().contains("russia")) returnCountry = MainActivity.getInstance().getString(R.string.russia);
        else if (country.toLowerCase().contains("south korea")) returnCountry = MainActivity.getInstance().getString(R.string.southkorea);
        else if (country.toLowerCase().contains("argentina")) returnCountry = MainActivity.getInstance().getString(R.string.argentina);
        else if (country.toLowerCase().contains("india") && !country.toLowerCase().contains("indonesia")) returnCountry = MainActivity.getInstance().getString(R.string.india);
        else if (country.toLowerCase().contains("malta")) returnCountry = MainActivity.getInstance().getString(R.string.malta);
        else if (country.toLowerCase().contains("qatar")) returnCountry = MainActivity.getInstance().getString(R.string.qatar);
        else if (country.toLowerCase().contains("czech republic")) returnCountry = MainActivity.getInstance().getString(R.string.czechrepublic);
        else if (country.toLowerCase().contains("usa")) returnCountry = MainActivity.getInstance().getString(R.string.usa);
        else if (country.toLowerCase().contains("ghana")) returnCountry = MainActivity.getInstance().getString(R.string.ghana);
        else if (country.toLowerCase().contains("ecuador")) returnCountry = MainActivity.getInstance().getString(R.string.ecuador);
        else if (country.toLowerCase().contains("estonia")) returnCountry = MainActivity.getInstance().getString(R.string.estonia);
        else if (country.toLowerCase().contains("chile")) returnCountry = MainActivity.getInstance().getString(R.string.chile);
        else if (country.toLowerCase().contains("singapore")) returnCountry = MainActivity.getInstance().getString(R.string.singapore);
        else if (country.toLowerCase().contains("japan")) returnCountry = MainActivity.getInstance().getString(R.string.japan);
        else if (country.toLowerCase().contains("slovenia")) returnCountry = MainActivity.getInstance().getString(R.string.slovenia);
        else if (country.toLowerCase().contains("peru")) returnCountry = MainActivity.getInstance().getString(R.string.peru);
        else if (country.toLowerCase().contains("gibraltar")) returnCountry = MainActivity.getInstance().getString(R.string.gibraltar);
        else if (country.toLowerCase().contains("cyprus")) returnCountry = MainActivity.getInstance().getString(R.string.cyprus);
        else if (country.toLowerCase().contains("colombia")) returnCountry = MainActivity.getInstance().getString(R.string.colombia);
        else if (country.toLowerCase().contains("belarus")) returnCountry = MainActivity.getInstance().getString(R.string.belarus);
        else if (country.toLowerCase().contains("morocco")) returnCountry = MainActivity.getInstance().getString(R.string.morocco);
        else if (country.toLowerCase().contains("brazil")) returnCountry = MainActivity.getInstance().getString(R.string.brazil);
        else if (country.toLowerCase().contains("uruguay")) returnCountry = MainActivity.getInstance().getString(R.string.uruguay);
        else if (country.toLowerCase().contains("pakistan")) returnCountry = MainActivity.getInstance().getString(R.string.pakistan);
        else if (country.toLowerCase().contains("georgia")) returnCountry = MainActivity.getInstance().getString(R.string.georgia);
        else if (country.toLowerCase().contains("iran")) returnCountry = MainActivity.getInstance().getString(R.string.iran);
        else if (country.toLowerCase().contains("hungary")) returnCountry = MainActivity.getInstance().getString(R.string.hungary);
        else if (country.toLowerCase().contains("macedonia")) returnCountry = MainActivity.getInstance().getString(R.string.macedonia);
        else if (country.toLowerCase().contains("latvia")) returnCountry = MainActivity.getInstance().getString(R.string.latvia);
        else if (country.toLowerCase().contains("san marino")) returnCountry = MainActivity.getInstance().getString(R.string.sanmarino);
        else if (country.toLowerCase().contains("hong kong")) returnCountry = MainActivity.getInstance().getString(R.string.hongkong);
        else if (country.toLowerCase().contains("oman")) returnCountry = MainActivity.getInstance().getString(R.string.oman);
        else if (country.toLowerCase().contains("kuwait")) returnCountry = MainActivity.getInstance().getString(R.string.kuwait);
        else if (country.toLowerCase().contains("armenia")) returnCountry = MainActivity.getInstance().getString(R.string.armenia);
        else if (country.toLowerCase().contains("el salvador")) returnCountry = MainActivity.getInstance().getString(R.string.elsalvador);
        else if (country.toLowerCase().contains("china")) returnCountry = MainActivity.getInstance().getString(R.string.china);
        else if (country.toLowerCase().contains("uzbekistan")) returnCountry = MainActivity.getInstance().getString(R.string.uzbekistan);
        else if (country.toLowerCase().contains("bahrain")) returnCountry = MainActivity.getInstance().getString(R.string.bahrain);
        else if (country.toLowerCase().contains("united arab emirates")) returnCountry = MainActivity.getInstance().getString(R.string.unitedarabemirates);
        else if (country.toLowerCase().contains("tunisia")) returnCountry = MainActivity.getInstance().getString(R.string.tunisia);
        else if (country.toLowerCase().contains("cameroon")) returnCountry = MainActivity.getInstance().getString(R.string.cameroon);
        else if (country.toLowerCase().contains("saudi arabia")) returnCountry = MainActivity.getInstance().getString(R.string.saudiarabia);
        else if (country.toLowerCase().contains("thailand")) returnCountry = MainActivity.getInstance().getString(R.string.thailand);
        else if (country.toLowerCase().contains("serbia")) returnCountry = MainActivity.getInstance().getString(R.string.serbia);
        else if (country.toLowerCase().contains("ireland")) returnCountry = MainActivity.getInstance().getString(R.string.ireland);
        else if (country.toLowerCase().contains("jordan")) returnCountry = MainActivity.getInstance().getString(R.string.jordan);
        else if (country.toLowerCase().contains("canada")) returnCountry = MainActivity.getInstance().getString(R.string.canada);
        else if (country.toLowerCase().contains("senegal")) returnCountry = MainActivity.getInstance().getString(R.string.senegal);
        else if (country.toLowerCase().contains("egypt")) returnCountry = MainActivity.getInstance().getString(R.string.egypt);
        else if (country.toLowerCase().contains("vietnam")) returnCountry = MainActivity.getInstance().getString(R.string.vietnam);
        else if (country.toLowerCase().contains("liechtenstein")) returnCountry = MainActivity.getInstance().getString(R.string.liechtenstein);
        else if (country.toLowerCase().contains("andorra")) returnCountry = MainActivity.getInstance().getString(R.string.andorra);
        else if (country.toLowerCase().contains("malaysia")) returnCountry = MainActivity.getInstance().getString(R.string.malaysia);
        else if (country.toLowerCase().contains("indonesia")) returnCountry = MainActivity.getInstance().getString(R.string.indonesia);
        else if (country.toLowerCase().contains("kenya")) returnCountry = MainActivity.getInstance().getString(R.string.kenya);
        else if (country.toLowerCase().contains("philippines")) returnCountry = MainActivity.getInstance().getString(R.string.philippines);
        else if (country.toLowerCase().contains("iceland")) returnCountry = MainActivity.getInstance().getString(R.string.iceland);
        else if (country.toLowerCase().contains("panama")) returnCountry = MainActivity.getInstance().getString(R.string.panama);
        else if (country.toLowerCase().contains("jamaica")) returnCountry = MainActivity.getInstance().getString(R.string.jamaica);
        else
        returnCountry = country;

        // Returns either the localized resource text or, when nothing matched, the caller's own
        // string with its original casing and surrounding words intact. For instance, "Atlantis
        // Cup" matches no keyword and comes back exactly as passed in, not lowercased. The
        // resource text is fetched with getString on every call and is never cached here, so a
        // later call reflects whatever language configuration applies at that moment. Callers
        // cannot tell from the return value alone whether a translation happened, since an
        // unmatched label and a translated name are both plain strings.
        return returnCountry;
    }
}
