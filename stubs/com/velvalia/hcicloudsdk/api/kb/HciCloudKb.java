/*
 * Every call works on static state shared by all sessions under the class lock, so a session must
 * be started before recog or commit. The pinyin index is built on the first query and then kept
 * for the life of the process. Each recog removes the page it hands out from that session's
 * pending list, so a later call with null queryInfo returns the next page and an empty syllable
 * list.
 */
package com.velvalia.hcicloudsdk.api.kb;

import com.velvalia.hcicloudsdk.common.BaseConfig;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Stand-in for the keyboard cloud SDK (stubs/): instead of asking the server, it recognises pinyin
 * locally. pinyin4j's Hanzi-to-pinyin table is inverted once over U+4E00..U+9FA5 into syllable ->
 * characters. A query (qwerty letters, or T9 digits with "keyboard=t9") is split into the fewest
 * syllables ("'", the pinyin-2 keyboard's right quote and space, and T9 '1' separate them; the last
 * syllable of a part may be unfinished); results are user phrases whose pinyin starts with the
 * query, then phrases built from the syllables' characters, then single characters of the first
 * syllable, without duplicates, in pages of PAGE_SIZE. Characters are ordered by a short list of
 * common characters, then by GB2312 level, then by code point. User phrases are kept in memory.
 */
public class HciCloudKb {
    private static final int ERR_NONE = 0;
    private static final int ERR_PARAM_INVALID = 1;
    private static final int ERR_SESSION_INVALID = 2;

    private static final int PAGE_SIZE = 20;
    private static final int MAX_SYLLABLE = 6;
    private static final int MAX_READINGS = 50;
    private static final int MAX_PHRASES = 40;
    /** Added to the rank of characters whose syllable only starts with the typed letters. */
    private static final int UNFINISHED = 1000000;

    /** Common characters, most frequent first: they lead the candidates of their syllable. */
    private static final String COMMON =
            "的一是不了人我在有他这中大来上国个到说们为子和你地出道也时年得就那要下以生会自着去之过家学对可她里后小么心多"
            + "天而能好都然没日于起还发成事只作当想看文无开手十用主行方又如前所本见经头面公同三已老从动两长知民样现分将外但身些与"
            + "高意进把法此实回二理美点月明其种声全工己话儿者向情部正名定女问力机给等几很业最间新什打便位因重被走电四第门相次东"
            + "政海口使教西再平真听世气信北少关并内加化由却代军产入先山五太水万市眼体别处总才场师书比住员九笑性通目华报立马命张"
            + "活难神数件安表原车白应路期叫死常提感金何更反合放做系计或司利受光王果亲界及今京务制解各任至清物台象记边共风战干接"
            + "它许八特觉望直服毛林题建南度统色字请交爱让认算论百吃义科怎元社术结六功指思非流每青管夫连远资队跟带花快条院变联"
            + "言权往展该领传近留红治决周保达办运武半候七必城父强步完革深区即求品士转量空甚众技轻程告江语英基派满式李息写呢";

    private static final String T9_KEYS = "22233344455566677778889999";

    private static int nextSessionId = 1;
    private static final Map<Integer, List<KbRecogResultItem>> pending = new HashMap<Integer, List<KbRecogResultItem>>();

    /** User phrase -> its pinyin readings (letters only), most recent phrase first. */
    private static final LinkedHashMap<String, List<String>> userPhrases = new LinkedHashMap<String, List<String>>();

    private static Map<String, List<Character>> syllableChars;
    private static int[] ranks;
    /** Index 0 qwerty, 1 T9: key string of a whole syllable / of a syllable's start -> syllables. */
    private static List<Map<String, List<String>>> fullByKey;
    private static List<Map<String, List<String>>> startByKey;

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        return format;
    }

    /** The distinct tone-less readings of c, or an empty list when pinyin4j has none. */
    private static List<String> readingsOf(char c, HanyuPinyinOutputFormat format) {
        List<String> list = new ArrayList<String>();
        String[] readings;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            readings = null;
        }
        if (readings != null) {
            for (String r : readings) {
                // drops vowel-less interjections (m, n, ng, hng, r) and marks such as "e^"
                if (isSyllable(r) && !list.contains(r)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private static boolean isSyllable(String r) {
        boolean vowel = false;
        for (int i = 0; i < r.length(); i++) {
            char c = r.charAt(i);
            if (c < 'a' || c > 'z') {
                return false;
            }
            vowel |= "aeiouv".indexOf(c) >= 0;
        }
        return vowel;
    }

    /**
     * Rank of c, lower first: its place in COMMON, else by GB2312 level (level 1 holds the 3755
     * commonest characters, level 2 the next 3008, the rest are rare), then by code point.
     */
    private static int rankOf(char c, Charset gb) {
        int common = COMMON.indexOf(c);
        if (common >= 0) {
            return common;
        }
        int level = 2;
        if (gb != null) {
            byte[] b = String.valueOf(c).getBytes(gb);
            int high = b.length == 2 ? b[0] & 0xff : 0;
            level = high >= 0xb0 && high <= 0xd7 ? 0 : high >= 0xd8 && high <= 0xf7 ? 1 : 2;
        }
        return COMMON.length() + level * 0x6000 + (c - '\u4e00');
    }

    private static synchronized void buildIndex() {
        if (syllableChars != null) {
            return;
        }
        HanyuPinyinOutputFormat format = format();
        Charset gb = Charset.isSupported("GB2312") ? Charset.forName("GB2312") : null;
        final int[] rankTable = new int['\u9fa5' - '\u4e00' + 1];
        Map<String, List<Character>> chars = new HashMap<String, List<Character>>();
        for (char c = '\u4e00'; c <= '\u9fa5'; c++) {
            rankTable[c - '\u4e00'] = rankOf(c, gb);
            for (String r : readingsOf(c, format)) {
                List<Character> list = chars.get(r);
                if (list == null) {
                    list = new ArrayList<Character>();
                    chars.put(r, list);
                }
                list.add(c);
            }
        }
        Comparator<Character> byRank = new Comparator<Character>() {
            public int compare(Character a, Character b) {
                return rankTable[a - '\u4e00'] - rankTable[b - '\u4e00'];
            }
        };
        List<Map<String, List<String>>> full = new ArrayList<Map<String, List<String>>>();
        List<Map<String, List<String>>> start = new ArrayList<Map<String, List<String>>>();
        for (int mode = 0; mode < 2; mode++) {
            full.add(new HashMap<String, List<String>>());
            start.add(new HashMap<String, List<String>>());
        }
        for (Map.Entry<String, List<Character>> e : chars.entrySet()) {
            Collections.sort(e.getValue(), byRank);
            String s = e.getKey();
            for (int mode = 0; mode < 2; mode++) {
                String key = keys(s, mode == 1);
                add(full.get(mode), key, s);
                for (int len = 1; len <= key.length(); len++) {
                    add(start.get(mode), key.substring(0, len), s);
                }
            }
        }
        ranks = rankTable;
        fullByKey = full;
        startByKey = start;
        syllableChars = chars;
    }

    private static void add(Map<String, List<String>> map, String key, String value) {
        List<String> list = map.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            map.put(key, list);
        }
        list.add(value);
    }

    /** Letters as typed on the keyboard: themselves on qwerty, their digit on T9. */
    private static String keys(String letters, boolean t9) {
        if (!t9) {
            return letters;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < letters.length(); i++) {
            char c = letters.charAt(i);
            sb.append(c >= 'a' && c <= 'z' ? T9_KEYS.charAt(c - 'a') : c);
        }
        return sb.toString();
    }

    private static boolean isSeparator(char c, boolean t9) {
        return c == '\'' || c == '\u2019' || c == ' ' || (t9 && c == '1');
    }

    public static synchronized int hciKbInit(String config) {
        return config == null ? ERR_PARAM_INVALID : ERR_NONE;
    }

    public static synchronized int hciKbSessionStart(String config, Session session) {
        if (session == null) {
            return ERR_PARAM_INVALID;
        }
        session.setSessionId(nextSessionId++);
        session.setConfig(config);
        pending.put(session.getSessionId(), null);
        return ERR_NONE;
    }

    public static synchronized int hciKbSessionStop(Session session) {
        if (session == null || !pending.containsKey(session.getSessionId())) {
            return ERR_SESSION_INVALID;
        }
        pending.remove(session.getSessionId());
        session.setSessionId(-1);
        return ERR_NONE;
    }

    /**
     * Fills result with the first page for queryInfo, or with the next page of the session's last
     * query when queryInfo is null.
     */
    public static synchronized int hciKbRecog(Session session, String config, KbQueryInfo queryInfo, KbRecogResult result) {
        if (session == null || !pending.containsKey(session.getSessionId())) {
            return ERR_SESSION_INVALID;
        }
        if (result == null) {
            return ERR_PARAM_INVALID;
        }
        int id = session.getSessionId();
        List<String> syllables = new ArrayList<String>();
        if (queryInfo != null) {
            if (queryInfo.getQuery() == null) {
                return ERR_PARAM_INVALID;
            }
            boolean t9 = "t9".equals(BaseConfig.parse(config).get("keyboard"));
            pending.put(id, recognize(queryInfo.getQuery().toLowerCase(), t9, syllables));
        } else if (pending.get(id) == null) {
            return ERR_PARAM_INVALID;
        }
        List<KbRecogResultItem> rest = pending.get(id);
        List<KbRecogResultItem> page = rest.subList(0, Math.min(PAGE_SIZE, rest.size()));
        result.getRecogResultItemList().clear();
        result.getRecogResultItemList().addAll(page);
        page.clear();
        result.getSyllableResultItemList().clear();
        for (String s : syllables) {
            KbSyllableResultItem item = new KbSyllableResultItem();
            item.setSyllableResultItem(s);
            result.getSyllableResultItemList().add(item);
        }
        result.setBmore(!rest.isEmpty());
        return ERR_NONE;
    }

    /** Keeps the item's phrase as a user phrase, read through pinyin4j. */
    public static synchronized int hciKbUdbCommit(Session session, String config, KbUdbItemInfo item) {
        if (session == null || !pending.containsKey(session.getSessionId())) {
            return ERR_SESSION_INVALID;
        }
        if (item == null || item.getRecogResultItem() == null || item.getRecogResultItem().getResult() == null
                || item.getRecogResultItem().getResult().length() == 0) {
            return ERR_PARAM_INVALID;
        }
        String phrase = item.getRecogResultItem().getResult();
        HanyuPinyinOutputFormat format = format();
        List<String> readings = new ArrayList<String>();
        readings.add("");
        for (int i = 0; i < phrase.length(); i++) {
            char c = Character.toLowerCase(phrase.charAt(i));
            List<String> parts = c >= 'a' && c <= 'z' ? Collections.singletonList(String.valueOf(c)) : readingsOf(c, format);
            if (parts.isEmpty()) {
                continue;
            }
            List<String> next = new ArrayList<String>();
            for (String r : readings) {
                for (String p : parts) {
                    if (next.size() < 16) {
                        next.add(r + p);
                    }
                }
            }
            readings = next;
        }
        LinkedHashMap<String, List<String>> old = new LinkedHashMap<String, List<String>>(userPhrases);
        old.remove(phrase);
        userPhrases.clear();
        userPhrases.put(phrase, readings);
        userPhrases.putAll(old);
        return ERR_NONE;
    }

    /** One candidate before paging: its text, symbols, sort key and syllables (null for user phrases). */
    private static class Candidate {
        final String text;
        final String symbols;
        final long score;
        final List<Reading> syllables;

        Candidate(String text, String symbols, long score, List<Reading> syllables) {
            this.text = text;
            this.symbols = symbols;
            this.score = score;
            this.syllables = syllables;
        }
    }

    /** One way to read a piece of the query: its letters and characters ordered by score. */
    private static class Reading {
        String letters;
        List<Character> chars = new ArrayList<Character>();
        List<Integer> scores = new ArrayList<Integer>();
    }

    private static List<KbRecogResultItem> recognize(String query, boolean t9, List<String> syllablesOut) {
        buildIndex();
        int mode = t9 ? 1 : 0;
        List<Candidate> users = new ArrayList<Candidate>();
        String typed = query.replaceAll(t9 ? "['\u2019 1]" : "['\u2019 ]", "");
        if (typed.length() > 0) {
            for (Map.Entry<String, List<String>> e : userPhrases.entrySet()) {
                for (String r : e.getValue()) {
                    if (keys(r, t9).startsWith(typed)) {
                        users.add(new Candidate(e.getKey(), align(query, r, t9), 0, null));
                        break;
                    }
                }
            }
        }

        // the longest start of the query that splits into syllables, in the fewest of them
        int end = query.length();
        int[] pieces = null;
        while (end > 0) {
            pieces = minPieces(query, end, mode);
            if (pieces[0] > 0 && pieces[0] < Integer.MAX_VALUE) {
                break;
            }
            end--;
        }
        List<List<Reading>> splits = new ArrayList<List<Reading>>();
        if (end > 0) {
            split(query, 0, end, mode, pieces, new ArrayList<Reading>(), splits);
        }

        List<Candidate> phrases = new ArrayList<Candidate>();
        List<Candidate> singles = new ArrayList<Candidate>();
        for (List<Reading> readings : splits) {
            String symbols = symbols(query, end, readings, t9);
            combine(readings, symbols, phrases);
            Reading first = readings.get(0);
            List<Reading> firstOnly = readings.subList(0, 1);
            String firstSymbols = symbols.substring(0, symbols.indexOf(first.letters) + first.letters.length());
            for (int i = 0; i < first.chars.size(); i++) {
                singles.add(new Candidate(String.valueOf(first.chars.get(i)), firstSymbols, first.scores.get(i), firstOnly));
            }
        }
        Comparator<Candidate> byScore = new Comparator<Candidate>() {
            public int compare(Candidate a, Candidate b) {
                return Long.compare(a.score, b.score);
            }
        };
        Collections.sort(phrases, byScore);
        Collections.sort(singles, byScore);

        List<KbRecogResultItem> items = new ArrayList<KbRecogResultItem>();
        Set<String> seen = new HashSet<String>();
        List<Candidate> all = new ArrayList<Candidate>(users);
        all.addAll(phrases);
        all.addAll(singles);
        for (Candidate c : all) {
            if (syllablesOut.isEmpty() && c.syllables != null) {
                for (Reading r : c.syllables) {
                    syllablesOut.add(r.letters);
                }
            }
            if (seen.add(c.text)) {
                KbRecogResultItem item = new KbRecogResultItem();
                item.setResult(c.text);
                item.setSymbols(c.symbols);
                items.add(item);
            }
        }
        return items;
    }

    /** Letters of reading laid over the query: separators stay, each key becomes its letter. */
    private static String align(String query, String reading, boolean t9) {
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            sb.append(isSeparator(c, t9) ? '\'' : reading.charAt(j++));
        }
        return sb.toString();
    }

    /** Does query[from, to) read as a syllable, or as the start of one when it ends a part? */
    private static boolean pieceFits(String query, int from, int to, int end, int mode) {
        String key = query.substring(from, to);
        if (fullByKey.get(mode).containsKey(key)) {
            return true;
        }
        return (to == end || isSeparator(query.charAt(to), mode == 1)) && startByKey.get(mode).containsKey(key);
    }

    /** pieces[i]: the fewest syllables that query[i, end) splits into, MAX_VALUE when it cannot. */
    private static int[] minPieces(String query, int end, int mode) {
        int[] pieces = new int[end + 1];
        for (int i = end - 1; i >= 0; i--) {
            pieces[i] = Integer.MAX_VALUE;
            if (isSeparator(query.charAt(i), mode == 1)) {
                pieces[i] = pieces[i + 1];
                continue;
            }
            for (int j = i + 1; j <= Math.min(end, i + MAX_SYLLABLE); j++) {
                if (isSeparator(query.charAt(j - 1), mode == 1)) {
                    break;
                }
                if (pieces[j] < Integer.MAX_VALUE && pieceFits(query, i, j, end, mode)) {
                    pieces[i] = Math.min(pieces[i], pieces[j] + 1);
                }
            }
        }
        return pieces;
    }

    /** Collects every reading of query[from, end) in the fewest syllables (at most MAX_READINGS). */
    private static void split(String query, int from, int end, int mode, int[] pieces, List<Reading> done, List<List<Reading>> out) {
        while (from < end && isSeparator(query.charAt(from), mode == 1)) {
            from++;
        }
        if (from == end) {
            out.add(new ArrayList<Reading>(done));
            return;
        }
        for (int to = Math.min(end, from + MAX_SYLLABLE); to > from && out.size() < MAX_READINGS; to--) {
            if (query.substring(from, to).indexOf('\'') >= 0 || (mode == 1 && query.substring(from, to).indexOf('1') >= 0)
                    || pieces[to] == Integer.MAX_VALUE || pieces[to] + 1 != pieces[from] || !pieceFits(query, from, to, end, mode)) {
                continue;
            }
            for (Reading r : readings(query.substring(from, to), to == end || isSeparator(query.charAt(to), mode == 1), mode)) {
                done.add(r);
                split(query, to, end, mode, pieces, done, out);
                done.remove(done.size() - 1);
            }
        }
    }

    /** The readings of one piece of keys: whole syllables first, then (if allowed) started ones. */
    private static List<Reading> readings(String key, boolean unfinished, int mode) {
        Map<String, Reading> byLetters = new LinkedHashMap<String, Reading>();
        Set<String> added = new HashSet<String>();
        List<String> syllables = new ArrayList<String>();
        if (fullByKey.get(mode).containsKey(key)) {
            syllables.addAll(fullByKey.get(mode).get(key));
        }
        if (unfinished) {
            syllables.addAll(startByKey.get(mode).get(key));
        }
        for (String s : syllables) {
            String letters = s.substring(0, key.length());
            Reading r = byLetters.get(letters);
            if (r == null) {
                r = new Reading();
                r.letters = letters;
                byLetters.put(letters, r);
            }
            int extra = s.length() == key.length() ? 0 : UNFINISHED;
            for (Character c : syllableChars.get(s)) {
                if (added.add(letters + c)) {
                    r.chars.add(c);
                    r.scores.add(ranks[c - '\u4e00'] + extra);
                }
            }
        }
        for (Reading r : byLetters.values()) {
            sortByScore(r);
        }
        return new ArrayList<Reading>(byLetters.values());
    }

    private static void sortByScore(final Reading r) {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < r.chars.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return r.scores.get(a) - r.scores.get(b);
            }
        });
        List<Character> chars = new ArrayList<Character>();
        List<Integer> scores = new ArrayList<Integer>();
        for (int i : order) {
            chars.add(r.chars.get(i));
            scores.add(r.scores.get(i));
        }
        r.chars = chars;
        r.scores = scores;
    }

    private static String symbols(String query, int end, List<Reading> readings, boolean t9) {
        StringBuilder letters = new StringBuilder();
        for (Reading r : readings) {
            letters.append(r.letters);
        }
        return align(query.substring(0, end), letters.toString(), t9);
    }

    /** Best-first phrases of one split: the lowest sums of character scores (all for one piece). */
    private static void combine(final List<Reading> readings, String symbols, List<Candidate> out) {
        int limit = readings.size() == 1 ? Integer.MAX_VALUE : MAX_PHRASES;
        PriorityQueue<int[]> queue = new PriorityQueue<int[]>(11, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) {
                return Long.compare(sum(readings, a), sum(readings, b));
            }
        });
        Set<String> visited = new HashSet<String>();
        int[] startAt = new int[readings.size()];
        queue.add(startAt);
        visited.add(Arrays.toString(startAt));
        int made = 0;
        while (!queue.isEmpty() && made < limit) {
            int[] at = queue.poll();
            StringBuilder text = new StringBuilder();
            for (int k = 0; k < at.length; k++) {
                text.append(readings.get(k).chars.get(at[k]));
            }
            out.add(new Candidate(text.toString(), symbols, sum(readings, at), readings));
            made++;
            for (int k = 0; k < at.length; k++) {
                if (at[k] + 1 < readings.get(k).chars.size()) {
                    int[] next = at.clone();
                    next[k]++;
                    if (visited.add(Arrays.toString(next))) {
                        queue.add(next);
                    }
                }
            }
        }
    }

    private static long sum(List<Reading> readings, int[] at) {
        long s = 0;
        for (int k = 0; k < at.length; k++) {
            s += readings.get(k).scores.get(at[k]);
        }
        return s;
    }
}
