/*
 * Stands in for the cloud SDK's handwriting recogniser (stubs/). There is no engine here: the
 * points given are split into strokes, each stroke is sorted by its direction (horizontal,
 * vertical, falling left, falling right, dot; a bent or wiggly stroke matches nothing) and the
 * set of strokes, with where they cross, is looked up in a small table of simple characters
 * (一 二 三 丨 十 ... for Chinese, ا for Uyghur). A session started with realtime=yes keeps its
 * ink, so each call adds its strokes to the ones the session already holds; there a character that
 * matches nothing yet may still be unfinished, and the call succeeds with no candidates.
 */
package com.velvalia.hcicloudsdk.api.hwr;

import com.velvalia.hcicloudsdk.common.BaseConfig;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HciCloudHwr {
    private static final int ERR_PARAM = 1;
    private static final int ERR_NOT_INIT = 2;
    private static final int ERR_CAPKEY = 3;
    private static final int ERR_SESSION = 4;
    private static final int ERR_NO_MATCH = 5;

    /** The capkeys named at init, null when not initialised. */
    private static Set<String> capKeys;
    private static int lastSessionId;
    /** Open sessions and the ink they hold. */
    private static final Map<Integer, List<Stroke>> sessions = new HashMap<Integer, List<Stroke>>();

    public static synchronized int hciHwrInit(String config) {
        String keys = BaseConfig.parse(config).get("initCapKeys");
        if (keys == null || keys.length() == 0) {
            return ERR_PARAM;
        }
        capKeys = new HashSet<String>(Arrays.asList(keys.split(";")));
        return 0;
    }

    public static synchronized int hciHwrRelease() {
        if (capKeys == null) {
            return ERR_NOT_INIT;
        }
        capKeys = null;
        return 0;
    }

    /** Opens a session for a capkey named at init; the config is kept on the session. */
    public static synchronized int hciHwrSessionStart(String config, Session session) {
        if (session == null) {
            return ERR_PARAM;
        }
        if (capKeys == null) {
            return ERR_NOT_INIT;
        }
        if (!capKeys.contains(BaseConfig.parse(config).get("capkey"))) {
            return ERR_CAPKEY;
        }
        session.setSessionId(++lastSessionId);
        session.setConfig(config);
        sessions.put(session.getSessionId(), new ArrayList<Stroke>());
        return 0;
    }

    /** Drops the session's ink; stopping a session that was started is always allowed. */
    public static synchronized int hciHwrSessionStop(Session session) {
        if (session == null || session.getSessionId() <= 0) {
            return ERR_SESSION;
        }
        sessions.remove(session.getSessionId());
        return 0;
    }

    /**
     * data holds x,y pairs; (-1,0) ends a stroke and (-1,-1) ends the data. The config's candNum
     * caps the candidates, recogRange without alnum drops letters and digits, splitMode=line
     * reads strokes side by side as one character each.
     */
    public static synchronized int hciHwrRecog(Session session, short[] data, String config,
            HwrRecogResult result) {
        if (session == null || data == null || result == null) {
            return ERR_PARAM;
        }
        List<Stroke> ink = sessions.get(session.getSessionId());
        if (ink == null) {
            return ERR_SESSION;
        }
        result.getResultItemList().clear();
        Map<String, String> sessionParams = BaseConfig.parse(session.getConfig());
        Map<String, String> params = BaseConfig.parse(config);
        List<Stroke> strokes = readStrokes(data);
        boolean realtime = "yes".equals(sessionParams.get("realtime"));
        if (realtime) {
            ink.addAll(strokes);
            strokes = new ArrayList<Stroke>(ink);
        }
        String range = params.get("recogRange");
        String capkey = sessionParams.get("capkey");
        boolean arabic = "arabic".equals(range) || "uyghur".equals(params.get("subLang"))
                || (capkey != null && capkey.contains("arabic"));
        boolean alnum = range == null || range.contains("alnum");
        List<String> found;
        if (arabic) {
            found = uyghur(strokes);
        } else if ("line".equals(params.get("splitMode"))) {
            found = line(strokes, alnum);
        } else {
            found = chinese(strokes, alnum);
        }
        if (found.isEmpty() && !realtime) {
            return ERR_NO_MATCH;
        }
        int max = 10;
        try {
            max = Integer.parseInt(params.get("candNum"));
        } catch (NumberFormatException e) {
            // no candNum given
        }
        for (int i = 0; i < found.size() && i < max; i++) {
            result.getResultItemList().add(new HwrRecogResultItem(found.get(i)));
        }
        return 0;
    }

    private static List<Stroke> readStrokes(short[] data) {
        List<Stroke> strokes = new ArrayList<Stroke>();
        List<int[]> points = new ArrayList<int[]>();
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (data[i] == -1 && (data[i + 1] == 0 || data[i + 1] == -1)) {
                if (!points.isEmpty()) {
                    strokes.add(new Stroke(points));
                    points = new ArrayList<int[]>();
                }
                if (data[i + 1] == -1) {
                    break;
                }
            } else {
                points.add(new int[] { data[i], data[i + 1] });
            }
        }
        if (!points.isEmpty()) {
            strokes.add(new Stroke(points));
        }
        return strokes;
    }

    /** The stroke kinds, sorted, e.g. "HV" for 十; null when a stroke matches no kind. */
    private static String kinds(List<Stroke> strokes) {
        int span = span(strokes);
        char[] k = new char[strokes.size()];
        for (int i = 0; i < k.length; i++) {
            k[i] = strokes.get(i).kind(span);
            if (k[i] == '?') {
                return null;
            }
        }
        Arrays.sort(k);
        return new String(k);
    }

    /** The larger side of the box around all the strokes. */
    private static int span(List<Stroke> strokes) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (Stroke s : strokes) {
            minX = Math.min(minX, s.minX);
            minY = Math.min(minY, s.minY);
            maxX = Math.max(maxX, s.maxX);
            maxY = Math.max(maxY, s.maxY);
        }
        int span = Math.max(maxX - minX, maxY - minY);
        return span;
    }

    private static List<String> chinese(List<Stroke> s, boolean alnum) {
        List<String> c = new ArrayList<String>();
        String key = kinds(s);
        if (key == null) {
            return c;
        }
        // H strokes top to bottom, V strokes left to right
        List<Stroke> h = pick(s, 'H'), v = pick(s, 'V');
        if (key.equals("H")) {
            Collections.addAll(c, "一", "乙");
        } else if (key.equals("V")) {
            Collections.addAll(c, "丨", "亅");
            if (alnum) {
                Collections.addAll(c, "1", "l", "I");
            }
        } else if (key.equals("P")) {
            c.add("丿");
        } else if (key.equals("N")) {
            c.add("乀");
        } else if (key.equals("D")) {
            Collections.addAll(c, "丶", "、");
        } else if (key.equals("HH")) {
            c.add("二");
        } else if (key.equals("HHH")) {
            c.add("三");
        } else if (key.equals("VVV")) {
            c.add("川");
        } else if (key.equals("HV")) {
            if (crosses(h.get(0), v.get(0))) {
                c.add("十");
                if (alnum) {
                    c.add("t");
                }
            } else if (hangs(h.get(0), v.get(0))) {
                c.add("丁");
            }
        } else if (key.equals("NP")) {
            Stroke n = pick(s, 'N').get(0), p = pick(s, 'P').get(0);
            if (cut(n, p)) {
                c.add("乂");
                if (alnum) {
                    Collections.addAll(c, "x", "X");
                }
            } else if (touches(n, p) || touches(p, n)) {
                Collections.addAll(c, "人", "入");
            } else if (p.maxX < n.minX) {
                c.add("八");
            }
        } else if (key.equals("HHV")) {
            if (crosses(h.get(0), v.get(0)) || crosses(h.get(1), v.get(0))) {
                boolean wideBase = h.get(1).width() > h.get(0).width();
                Collections.addAll(c, wideBase ? "土" : "士", wideBase ? "士" : "土", "干");
            }
        } else if (key.equals("HHHV")) {
            if (crosses(h.get(1), v.get(0))) {
                Collections.addAll(c, "王", "丰");
            }
        } else if (key.equals("HHVV")) {
            if (crosses(h.get(0), v.get(0)) && crosses(h.get(0), v.get(1))
                    && crosses(h.get(1), v.get(0)) && crosses(h.get(1), v.get(1))) {
                c.add("井");
            }
        }
        return c;
    }

    private static List<String> uyghur(List<Stroke> s) {
        List<String> c = new ArrayList<String>();
        String key = kinds(s);
        if ("V".equals(key)) {
            Collections.addAll(c, "ا", "١");
        } else if ("H".equals(key)) {
            c.add("-");
        } else if ("D".equals(key)) {
            c.add(".");
        }
        return c;
    }

    /** Groups the strokes into characters by their horizontal extent and joins the best reads. */
    private static List<String> line(List<Stroke> strokes, boolean alnum) {
        List<Stroke> sorted = new ArrayList<Stroke>(strokes);
        Collections.sort(sorted, new Comparator<Stroke>() {
            public int compare(Stroke a, Stroke b) {
                return a.minX - b.minX;
            }
        });
        List<List<Stroke>> groups = new ArrayList<List<Stroke>>();
        int right = Integer.MIN_VALUE;
        for (Stroke s : sorted) {
            if (s.minX > right) {
                groups.add(new ArrayList<Stroke>());
            }
            groups.get(groups.size() - 1).add(s);
            right = Math.max(right, s.maxX);
        }
        if (groups.size() == 1) {
            return chinese(strokes, alnum);
        }
        StringBuilder text = new StringBuilder();
        for (List<Stroke> g : groups) {
            List<String> c = chinese(g, alnum);
            if (c.isEmpty()) {
                return c;
            }
            text.append(c.get(0));
        }
        List<String> joined = new ArrayList<String>();
        joined.add(text.toString());
        return joined;
    }

    private static List<Stroke> pick(List<Stroke> strokes, char kind) {
        int span = span(strokes);
        List<Stroke> found = new ArrayList<Stroke>();
        for (Stroke s : strokes) {
            if (s.kind(span) == kind) {
                found.add(s);
            }
        }
        Collections.sort(found, new Comparator<Stroke>() {
            public int compare(Stroke a, Stroke b) {
                return kind == 'V' ? a.minX - b.minX : a.minY - b.minY;
            }
        });
        return found;
    }

    /** True when the horizontal h cuts the vertical v away from the ends of both. */
    private static boolean crosses(Stroke h, Stroke v) {
        int y = (h.minY + h.maxY) / 2, x = (v.minX + v.maxX) / 2;
        int ty = (v.maxY - v.minY) / 6, tx = h.width() / 6;
        return y > v.minY + ty && y < v.maxY - ty && x > h.minX + tx && x < h.maxX - tx;
    }

    /** True when the vertical v hangs from the middle part of the horizontal h. */
    private static boolean hangs(Stroke h, Stroke v) {
        int y = (h.minY + h.maxY) / 2, x = (v.minX + v.maxX) / 2;
        int ty = Math.max(5, (v.maxY - v.minY) / 6), tx = h.width() / 6;
        return Math.abs(y - v.minY) <= ty && x > h.minX + tx && x < h.maxX - tx;
    }

    /** True when the straight lines of the two strokes cross each other. */
    private static boolean cut(Stroke a, Stroke b) {
        return side(a, b.x0, b.y0) * side(a, b.x1, b.y1) < 0
                && side(b, a.x0, a.y0) * side(b, a.x1, a.y1) < 0;
    }

    private static long side(Stroke s, int x, int y) {
        return Long.signum((long) (s.x1 - s.x0) * (y - s.y0) - (long) (s.y1 - s.y0) * (x - s.x0));
    }

    /** True when the upper end of a lies on b, as the strokes of 人 meet. */
    private static boolean touches(Stroke a, Stroke b) {
        int px = a.y0 < a.y1 ? a.x0 : a.x1, py = Math.min(a.y0, a.y1);
        double dx = b.x1 - b.x0, dy = b.y1 - b.y0;
        double t = Math.max(0, Math.min(1, ((px - b.x0) * dx + (py - b.y0) * dy) / (dx * dx + dy * dy)));
        double gap = Math.hypot(b.x0 + t * dx - px, b.y0 + t * dy - py);
        return gap <= Math.max(8, Math.hypot(dx, dy) / 6);
    }

    private static final class Stroke {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        final int x0, y0, x1, y1;
        double length;

        Stroke(List<int[]> points) {
            for (int i = 0; i < points.size(); i++) {
                int[] p = points.get(i);
                minX = Math.min(minX, p[0]);
                minY = Math.min(minY, p[1]);
                maxX = Math.max(maxX, p[0]);
                maxY = Math.max(maxY, p[1]);
                if (i > 0) {
                    length += Math.hypot(p[0] - points.get(i - 1)[0], p[1] - points.get(i - 1)[1]);
                }
            }
            x0 = points.get(0)[0];
            y0 = points.get(0)[1];
            x1 = points.get(points.size() - 1)[0];
            y1 = points.get(points.size() - 1)[1];
        }

        int width() {
            return maxX - minX;
        }

        /**
         * D dot (small beside the whole ink), H horizontal, V vertical, P "/" falling left, N "\"
         * falling right, '?' bent or wiggly (its ends lie much closer than its length).
         */
        char kind(int inkSpan) {
            int dx = x1 - x0, dy = y1 - y0;
            if (Math.max(width(), maxY - minY) <= Math.max(10, inkSpan / 6)) {
                return 'D';
            }
            if (Math.hypot(dx, dy) < 0.8 * length) {
                return '?';
            }
            if (Math.abs(dy) * 5 <= Math.abs(dx) * 2) {
                return 'H';
            }
            if (Math.abs(dx) * 5 <= Math.abs(dy) * 2) {
                return 'V';
            }
            return (dx < 0) == (dy > 0) ? 'P' : 'N';
        }
    }
}
