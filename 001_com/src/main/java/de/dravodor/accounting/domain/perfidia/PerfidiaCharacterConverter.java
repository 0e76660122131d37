package de.dravodor.accounting.domain.perfidia;

/**
 * Perfidia files allow no German special characters: umlauts and sharp s are written as the plain
 * letters (ä -> ae, ß -> ss).
 */
public class PerfidiaCharacterConverter {

    private static final String[][] REPLACEMENTS = {
        {"\u00e4", "ae"}, {"\u00f6", "oe"}, {"\u00fc", "ue"},
        {"\u00c4", "Ae"}, {"\u00d6", "Oe"}, {"\u00dc", "Ue"},
        {"\u00df", "ss"}
    };

    public static String convertString(String s) {
        if (s == null) {
            return "";
        }
        String result = s;
        for (String[] replacement : REPLACEMENTS) {
            result = result.replace(replacement[0], replacement[1]);
        }
        return result;
    }
}
