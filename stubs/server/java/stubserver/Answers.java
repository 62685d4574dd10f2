package stubserver;

// Stand-in for the app's own server (the PHP scripts under phpMapCommon, phpMap and phpMapAll and the
// three .txt files), which can't be had here. Every answer is computed from the request's form fields
// against StubData, in the shapes that the app's parsers read.

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stubserver.StubData.Event;
import stubserver.StubData.FightNight;
import stubserver.StubData.Game;
import stubserver.StubData.Gp;
import stubserver.StubData.League;
import stubserver.StubData.Race;
import stubserver.StubData.Round;
import stubserver.StubData.Stage;
import stubserver.StubData.Team;

final class Answers {

    static final int LEAGUE_VERSION = 3, TEAM_VERSION = 2;
    static final Set<Integer> LINEUP_LEAGUES = new HashSet<>(Arrays.asList(1, 4, 5, 90, 91));

    final StubData d;

    Answers(StubData d) {
        this.d = d;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> a(Object... v) {
        return new ArrayList<>(Arrays.asList(v));
    }

    static final List<Object> EMPTY_MARK = Collections.unmodifiableList(a(o("empty", 1)));

    static int num(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String str(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    /** Comma list of ints; null when the field is missing or empty (= no filter). */
    static Set<Integer> ids(Map<String, String> q, String k) {
        String v = str(q, k).trim();
        if (v.isEmpty()) return null;
        Set<Integer> s = new HashSet<>();
        for (String p : v.split(",")) {
            try {
                s.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return s;
    }

    static <T> List<T> page(List<T> all, int s, int l) {
        if (s < 0 || l < 0) return all;
        if (s >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(s, Math.min(all.size(), s + l)));
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Times in the user's offset (`tz`: hours, or minutes for the half/quarter-hour zones; 99 or none = +2). */
    static final class Fmt {
        final ZoneOffset off;
        final boolean h12;

        Fmt(Map<String, String> q) {
            int tz = num(q, "tz", 99);
            ZoneOffset z = ZoneOffset.ofHours(2);
            if (tz != 99 && Math.abs(tz) <= 14) z = ZoneOffset.ofHours(tz);
            else if (tz != 99 && Math.abs(tz) <= 840) z = ZoneOffset.ofTotalSeconds(tz * 60);
            off = z;
            h12 = num(q, "tf", 1) == 2;
        }

        LocalDateTime at(long ms) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), off);
        }

        String dt(long ms) {
            return at(ms).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }

        String date(long ms) {
            return at(ms).toLocalDate().toString();
        }

        String hm(long ms) {
            return at(ms).format(DateTimeFormatter.ofPattern("HH:mm"));
        }

        /** Time text shown as-is by the app: 24 h or 12 h by `tf`. */
        String ti(long ms) {
            return h12 ? at(ms).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)) : hm(ms);
        }

        long parse(String dt, long def) {
            try {
                String s = dt.trim();
                if (s.length() == 10) s += " 00:00";
                return LocalDateTime.parse(s.substring(0, 16), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                        .toInstant(off).toEpochMilli();
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** The answer for one script, or null when the script is unknown. */
    Object answer(String script, Map<String, String> q) {
        long now = System.currentTimeMillis();
        Fmt f = new Fmt(q);
        switch (script) {
            // phpMapCommon
            case "getUserCountry": {
                String c = str(q, "c").toUpperCase(Locale.ROOT);
                return a(o("o", Arrays.asList("UK", "DE", "AUS", "USA", "ALL").contains(c) ? c : "BNR", "c", c.isEmpty() ? "DE" : c));
            }
            case "contactUs": {
                String mail = str(q, "email"), note = str(q, "note");
                String res = !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "E-Mail-Adresse ung\u00fcltig"
                        : note.trim().length() <= 5 ? "Betreff zu kurz" : "1";
                return a(o("i", res));
            }
            case "reportError":
            case "addUserReminder":
                return a(o("i", 1, "r", str(q, "id").isEmpty() ? str(q, "n") : str(q, "id")));
            // phpMap
            case "getTvGuideTodayActiveV4": return todayActive(q, f, now);
            case "getTvGuideAllStationsV4": return allStations(q, f);
            case "getTvGuideV4": return guide(q, f, false);
            case "getTvGuideGroupedV4": return guide(q, f, true);
            case "getTvGuideSingleStationV4": return singleStation(q, f, now);
            case "getTvGuideSearchV4": return search(q, f);
            case "getFavGuidesV4": return favourites(q, f, now);
            // phpMapAll
            case "getTeamName": {
                List<Object> r = a();
                Set<Integer> t = ids(q, "t");
                if (t != null) for (int id : t) if (d.team(id) != null) r.add(o("i", id, "n", d.teamName(id)));
                return r;
            }
            case "getTeamCountry": {
                Team t = d.team(Math.abs(num(q, "t", 0)));
                return t == null ? a() : a(o("i", t.country));
            }
            case "getLeaguePickTeams": {
                List<Object> r = a();
                League l = d.leagues.get(num(q, "l", 0));
                if (l != null) for (int id : l.members) r.add(o("i", id, "n", d.teamName(id)));
                return r;
            }
            case "getFollowGamesV2": return follow(q, f, now);
            case "getGameGuides": return gameGuides(q, f);
            case "getGameGuidesGroupedV2": return groupGuides(q, f);
            case "getGameDataV2": return gameData(q, f, now);
            case "getFightersInfo2": return fighters(q, f, now);
            case "getMotoData": return motoData(q, f);
            case "getGolfData": return golfData(q, f);
            case "getCyclingData": return cyclingData(q);
            case "getWinterLeagueEvents": return winterEvents(q, f);
            case "getOtherLeagueInfo": return otherLeague(q, f);
            case "getLeagueNextGames": return nextGames(q, f, now);
            case "getLeagueData": return leagueData(q, now);
            case "getLeagueRoundGamesV3": return roundGames(q, f, now);
            case "getLeagueTopScorers": return topScorers(q, now);
            case "getBoxGames": return boxGames(q, f, now);
            case "getOtherBoxEvents": return otherBoxEvents(q, f);
            case "getTeamsH2H": return h2h(q, now);
            case "getGameLineup": return lineup(q, now);
            case "gameData": return feedCheck(q, now);
            case "getTennisRankings": return tennisRanking(q);
            case "getTennisInfo": {
                LocalDate day = d.today.minusDays(d.today.getDayOfWeek().getValue() - 1);
                return a(o("u", (num(q, "t", 0) >= 2 ? day.minusDays(7) : day).toString()));
            }
            case "getDartsRankings": return personRanking(9001, 18, q, "dart");
            case "getGolfRankings": return personRanking(num(q, "t", 0) == 1 ? 4101 : 4001, 10, q, "golf");
            case "getGolfStandings": return golfStandings(q, now);
            case "getMotoRankings": return motoRanking(q);
            case "getMotoEvents": return motoEvents(q, f);
            case "getCyclingRankings": return cyclingRanking(now);
            case "getCyclingEvents": return cyclingEvents(f);
            case "getWinterResultsV2": return winterResults(q, now);
            case "getWinterRankings": return winterRanking(q);
            case "getLeaguesUpcomingEvents": return upcomingEvents(q, f, now);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- guide

    /** One guide row. fourArg: `ti` as "HH:mm" for the app's re-formatting constructor. */
    Map<String, Object> row(Event e, int st, Fmt f, boolean us, boolean fourArg, int count) {
        Map<String, Object> m = o("n", d.stations.get(st), "id", st, "ty", e.type, "t", f.dt(e.start), "ln", e.len,
                "gi", e.gi, "gt", us && e.gtUs != null ? e.gtUs : e.gt, "uID", "e" + e.id + "s" + st,
                "ti", fourArg ? f.hm(e.start) : f.ti(e.start), "li", e.li, "h", e.hot, "g", e.g);
        if (e.type == 7) m.put("mi", e.mi);
        if (e.type == 14) m.put("ci", e.ci);
        if (e.type == 7 || e.type == 14) m.put("i", e.i);
        m.put("x", e.x);
        m.put("y", e.y);
        m.put("p", e.p);
        if (e.p > 0 && e.s != null) m.put("s", e.s);
        m.put("q", q(e));
        if (count > 0) m.put("c", count);
        m.put("l", "a" + st);
        return m;
    }

    /** The row's `q` (echoed by the app to the grouped-station and golf scripts): the start in GMT+2. */
    static String q(Event e) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(e.start), ZoneOffset.ofHours(2))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Which sport types a request asks for: null = all. */
    static Set<Integer> types(Map<String, String> q, String favKey) {
        int t = num(q, "t", 0);
        if (t == 99) {
            Set<Integer> s = ids(q, favKey);
            return s == null ? new HashSet<>() : s;
        }
        return t > 0 ? new HashSet<>(Collections.singletonList(t)) : null;
    }

    /** The event-level filters shared by the guide scripts. */
    boolean keep(Event e, Fmt f, LocalDate day, int st, Set<Integer> types, Map<String, String> q) {
        if (day != null && !f.at(e.start).toLocalDate().equals(day)) return false;
        int h = f.at(e.start).getHour();
        if (st == 1 && h >= 12 || st == 2 && (h < 12 || h >= 18) || st == 3 && h < 18) return false;
        if (types != null && !types.contains(e.type)) return false;
        Set<Integer> lf = ids(q, "lf"), teams = ids(q, "f");
        if (lf != null && !lf.contains(e.p)) return false;
        return teams == null || e.game != null && (teams.contains(e.game.home) || teams.contains(e.game.away));
    }

    int[] stationsOf(Event e, Set<Integer> excluded) {
        return Arrays.stream(e.st).filter(s -> excluded == null || !excluded.contains(s)).toArray();
    }

    /** Rows as [event, station, count]; grouped gives one row per event with its station count. */
    List<int[]> select(Map<String, String> q, Fmt f, LocalDate day, int st, Set<Integer> types, boolean grouped) {
        Set<Integer> excluded = ids(q, "e");
        List<int[]> r = new ArrayList<>();
        for (int k = 0; k < d.events.size(); k++) {
            Event e = d.events.get(k);
            if (!keep(e, f, day, st, types, q)) continue;
            int[] sts = stationsOf(e, excluded);
            if (sts.length == 0) continue;
            if (grouped) r.add(new int[]{k, sts[0], sts.length});
            else for (int s : sts) r.add(new int[]{k, s, 0});
        }
        return r;
    }

    List<Object> rows(List<int[]> sel, Fmt f, Map<String, String> q, boolean fourArg) {
        List<Object> r = a();
        boolean us = "1".equals(q.get("u"));
        for (int[] x : sel) r.add(row(d.events.get(x[0]), x[1], f, us, fourArg, x[2]));
        return r;
    }

    LocalDate dayOf(Map<String, String> q, Fmt f) {
        try {
            return LocalDate.parse(str(q, "d").trim());
        } catch (RuntimeException e) {
            return f.at(System.currentTimeMillis()).toLocalDate();
        }
    }

    Object todayActive(Map<String, String> q, Fmt f, long now) {
        List<int[]> sel = select(q, f, dayOf(q, f), num(q, "st", 0), types(q, "ft"), "1".equals(q.get("g")));
        int active = 0;
        for (int k = 0; k < sel.size(); k++) {
            Event e = d.events.get(sel.get(k)[0]);
            if (e.start + e.len * 60000L > now) { active = k; break; }
        }
        return a(o("s", 0, "a", active));
    }

    Object allStations(Map<String, String> q, Fmt f) {
        Set<Integer> seen = new java.util.TreeSet<>();
        for (int[] x : select(q, f, dayOf(q, f), num(q, "st", 0), types(q, "ft"), false)) seen.add(x[1]);
        List<Object> r = a();
        for (int s : seen) r.add(o("s", s));
        if (r.isEmpty()) r.add(o("s", ""));
        return r;
    }

    Object guide(Map<String, String> q, Fmt f, boolean grouped) {
        LocalDate day = dayOf(q, f);
        int st = num(q, "st", 0);
        List<int[]> sel = select(q, f, day, st, types(q, "ft"), grouped);
        Map<Integer, Integer> counts = new java.util.TreeMap<>();
        List<int[]> all = select(q, f, day, st, null, grouped);
        for (int[] x : all) counts.merge(d.events.get(x[0]).type, 1, Integer::sum);
        List<Object> c = a(o("t", -1, "z", all.size()));
        for (Map.Entry<Integer, Integer> en : counts.entrySet()) c.add(o("t", en.getKey(), "z", en.getValue()));
        return a(o("d", rows(page(sel, num(q, "s", 0), num(q, "l", 20)), f, q, false), "c", c));
    }

    Object singleStation(Map<String, String> q, Fmt f, long now) {
        int ss = num(q, "ss", 0);
        LocalDate today = f.at(now).toLocalDate();
        List<int[]> sel = new ArrayList<>();
        for (int[] x : select(q, f, null, 0, types(q, "ft"), false))
            if (x[1] == ss && !f.at(d.events.get(x[0]).start).toLocalDate().isBefore(today)) sel.add(x);
        return sel.isEmpty() ? EMPTY_MARK : rows(sel, f, q, false);
    }

    Object search(Map<String, String> q, Fmt f) {
        String text = str(q, "s").trim().toLowerCase(Locale.ROOT);
        List<int[]> sel = new ArrayList<>();
        if (text.length() > 0) {
            for (int[] x : select(q, f, null, 0, types(q, "ft"), false)) {
                Event e = d.events.get(x[0]);
                String hay = (e.gi + " " + e.gt + " " + (e.s == null ? "" : e.s)).toLowerCase(Locale.ROOT);
                if (hay.contains(text) && sel.size() < 100) sel.add(x);
            }
        }
        return sel.isEmpty() ? EMPTY_MARK : rows(sel, f, q, false);
    }

    Object favourites(Map<String, String> q, Fmt f, long now) {
        int lt = num(q, "lt", 1);
        List<int[]> sel = new ArrayList<>();
        if (lt == 3) {
            for (int[] x : select(q, f, null, 0, types(q, "my"), true)) {
                Event e = d.events.get(x[0]);
                if (e.hot > 0 && e.start + e.len * 60000L > now) sel.add(x);
            }
        } else {
            Set<String> wanted = new HashSet<>(Arrays.asList(str(q, lt == 2 ? "rm" : "my").split(",")));
            for (int[] x : select(q, f, null, 0, types(q, "ft"), false))
                if (wanted.contains("e" + d.events.get(x[0]).id + "s" + x[1])) sel.add(x);
        }
        return sel.isEmpty() ? EMPTY_MARK : rows(sel, f, q, false);
    }

    Object gameGuides(Map<String, String> q, Fmt f) {
        Set<Integer> excluded = ids(q, "e");
        List<Object> r = a();
        for (Event e : d.eventsOfGame(num(q, "g", 0)))
            for (int s : stationsOf(e, excluded)) r.add(row(e, s, f, false, false, 0));
        return r;
    }

    Object groupGuides(Map<String, String> q, Fmt f) {
        int g = num(q, "g", 0), t = num(q, "t", 0), l = num(q, "l", 0), m = num(q, "m", 0), c = num(q, "c", 0), tp = num(q, "tp", 0);
        String when = str(q, "d");
        Set<Integer> excluded = ids(q, "e");
        List<Object> r = a();
        for (Event e : d.events) {
            boolean match = g > 0 ? e.g == g : e.type == t && e.p == l && (m <= 0 || e.mi == m) && (c <= 0 || e.ci == c)
                    && (tp <= 0 || e.i == tp) && (when.isEmpty() || when.equals(q(e)));
            if (match) for (int s : stationsOf(e, excluded)) r.add(row(e, s, f, false, true, 0));
        }
        return r;
    }

    // ---------------------------------------------------------------- games

    /** `tv` of follow and fixture rows: [{"s": station}] of the stations not excluded, or "" for none. */
    Object tv(Game g, Set<Integer> excluded) {
        List<Object> r = a();
        if (g.ev != null) for (int s : stationsOf(g.ev, excluded)) r.add(o("s", s));
        return r.isEmpty() ? "" : r;
    }

    void putScore(Map<String, Object> m, Game g, boolean fin) {
        m.put("s", fin ? 1 : 0);
        if (fin) {
            m.put("h", String.valueOf(g.hs));
            m.put("a", String.valueOf(g.as));
            if (g.hx >= 0) {
                m.put("h1", String.valueOf(g.hx));
                m.put("a1", String.valueOf(g.ax));
            }
        }
    }

    Map<String, Object> followRow(Game g, Fmt f, Set<Integer> excluded, long now) {
        Map<String, Object> m = o("id", g.id, "hn", d.teamName(g.home), "an", d.teamName(g.away), "t1", g.home, "t2", g.away);
        putScore(m, g, StubData.finished(g, now));
        m.put("p", g.league.id);
        m.put("y", g.type);
        m.put("x", g.league.format.equals("RR") || g.league.format.equals("GR") ? 1 : -1);
        m.put("t", f.dt(g.start));
        m.put("ti", f.ti(g.start));
        m.put("n", g.league.name);
        Object tv = tv(g, excluded);
        if (!"".equals(tv)) {
            m.put("tv", tv);
            // one broadcast: its guide entry; several: no `tc`, the app lets the user pick the station
            int[] sts = stationsOf(g.ev, excluded);
            if (sts.length == 1) m.put("tc", row(g.ev, sts[0], f, false, false, 0));
        }
        return m;
    }

    Object follow(Map<String, String> q, Fmt f, long now) {
        int t = num(q, "t", -1);
        Set<Integer> types = null;
        if (t == 99) {
            types = new HashSet<>();
            Set<Integer> ft = ids(q, "ft");
            if (ft != null) for (int x : ft) if (d.localOf.containsKey(x)) types.add(d.localOf.get(x));
        } else if (t > 0) {
            types = new HashSet<>(Collections.singletonList(d.localOf.getOrDefault(t, -1)));
        }
        Set<Integer> fl = ids(q, "fl"), fg = ids(q, "fg"), excluded = ids(q, "e");
        boolean past = num(q, "lt", 0) == 1, onTv = "1".equals(q.get("sg"));
        List<Game> sel = new ArrayList<>();
        for (Game g : d.games.values()) {
            if (types != null && !types.contains(g.type)) continue;
            if (fl != null && !fl.contains(g.league.id)) continue;
            if (fg != null && !fg.contains(g.home) && !fg.contains(g.away)) continue;
            if (fl == null && fg == null) continue;
            if (StubData.finished(g, now) != past) continue;
            if (onTv && !past && "".equals(tv(g, excluded))) continue;
            sel.add(g);
        }
        sel.sort(Comparator.comparingLong((Game g) -> past ? -g.start : g.start).thenComparingInt(g -> g.id));
        List<Object> r = a();
        for (Game g : page(sel, num(q, "s", 0), num(q, "l", 20))) r.add(followRow(g, f, excluded, now));
        return r.isEmpty() ? EMPTY_MARK : r;
    }

    Map<String, Object> fixture(Game g, Fmt f, Set<Integer> excluded, long now) {
        Map<String, Object> m = o("id", g.id, "hn", d.teamName(g.home), "an", d.teamName(g.away), "t1", g.home, "t2", g.away);
        putScore(m, g, StubData.finished(g, now));
        if (g.fs >= 0) m.put("fs", StubData.finished(g, now) ? g.fs : 0);
        m.put("t", f.dt(g.start));
        m.put("ti", f.hm(g.start));
        Object tv = tv(g, excluded);
        m.put("tv", tv);
        // one broadcast: its guide entry; several: no `tc`, the app lets the user pick the station
        int[] sts = "".equals(tv) ? new int[0] : stationsOf(g.ev, excluded);
        if (sts.length == 1) m.put("tc", row(g.ev, sts[0], f, false, true, 0));
        return m;
    }

    /** Recent finished games of a team before a moment, newest first. */
    List<Game> recent(int team, long before, long now) {
        List<Game> r = new ArrayList<>();
        for (Game g : d.games.values())
            if ((g.home == team || g.away == team) && g.start < before && StubData.finished(g, now)) r.add(g);
        r.sort(Comparator.comparingLong((Game g) -> -g.start));
        return r;
    }

    static int resultFor(Game g, int team) {
        int h = g.hx >= 0 ? g.hx : g.hs, a = g.hx >= 0 ? g.ax : g.as;
        if (h == a) return 1;
        return (h > a) == (g.home == team) ? 3 : 0;
    }

    String form(int team, long before, long now) {
        List<Game> r = recent(team, before, now);
        StringBuilder sb = new StringBuilder();
        Random rnd = new Random(team);
        for (int k = 0; k < 5; k++) {
            if (sb.length() > 0) sb.append('|');
            sb.append(k < r.size() ? resultFor(r.get(k), team) : new int[]{3, 1, 0, 3, 2}[rnd.nextInt(5)]);
        }
        return sb.toString();
    }

    Object gameData(Map<String, String> q, Fmt f, long now) {
        Game g = d.games.get(num(q, "g", 0));
        if (g == null) return a();
        League l = g.league;
        boolean fin = StubData.finished(g, now), table = l.format.equals("RR") || l.format.equals("GR");
        Map<String, Object> i = o("ts", l.type == 1 && table ? 1 : 0);
        if (hasLineup(g, now) && fin) {
            i.put("hl", 1);
            i.put("hs", 1);
        } else if (g.type == 1 && LINEUP_LEAGUES.contains(l.id)) {
            i.put("l", b64(feedId(g)));
        }
        i.put("gt", g.type == 23 ? 1 : g.type == 24 ? 2 : 0);
        i.put("i", "<b>" + l.name + "</b>: " + g.round.name + (g.method.isEmpty() || !fin ? "" : " (" + g.method.replace(':', ' ') + ")"));
        i.put("n", l.name);
        if (!g.group.isEmpty()) i.put("g", g.group);
        Team home = d.team(g.home);
        i.put("v", g.type == 23 || g.type == 24 ? d.nightOf(g).place : g.type == 8 || g.type == 13 || g.type == 18 ? l.name
                : d.teamName(g.home) + " Arena");
        i.put("rf", d.player(900000 + g.id % 997, 0).name);
        i.put("rn", g.round.name);
        i.put("t1", d.teamName(g.home));
        i.put("t2", d.teamName(g.away));
        if (table) {
            i.put("p1", position(l, g.home, now));
            i.put("p2", position(l, g.away, now));
        }
        i.put("x", l.id == 71 || l.id == 73 ? 1 : 0);
        if (g.type == 8) {
            i.put("r1", g.home % 1000);
            i.put("r2", g.away % 1000);
        }
        i.put("t", f.dt(g.start));
        i.put("s", fin ? 1 : 0);
        i.put("h", !fin ? "0" : String.valueOf(g.hx >= 0 ? g.hx : g.hs));
        i.put("a", !fin ? "0" : String.valueOf(g.hx >= 0 ? g.ax : g.as));
        if (g.fs >= 0) {
            i.put("fs", fin ? g.fs : 0);
            i.put("fi", fin ? g.method : "");
        }
        i.put("ti", f.hm(g.start));
        i.put("i1", g.home);
        i.put("i2", g.away);
        i.put("hi1", 1);
        i.put("hi2", 1);
        i.put("f1", form(g.home, g.start, now));
        i.put("f2", form(g.away, g.start, now));
        if (home != null && !home.national && g.type == 1) {
            String slug = home.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
            i.put("st1", "https://twitter.example/" + slug);
            i.put("si1", "https://instagram.example/" + slug);
            i.put("sf1", "https://facebook.example/" + slug);
        }
        List<Object> s = a();
        if (g.ev != null) for (int st : stationsOf(g.ev, ids(q, "e"))) s.add(row(g.ev, st, f, false, false, 0));
        Random r = new Random(g.id);
        return a(o("i", a(i), "s", s, "v", a(o("h", 40 + r.nextInt(60), "d", r.nextInt(40), "a", 20 + r.nextInt(60)))));
    }

    Object fighters(Map<String, String> q, Fmt f, long now) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int side = 1; side <= 2; side++) {
            int id = num(q, "f" + side, 0);
            Team p = d.team(id);
            if (p == null) return a();
            Random rnd = new Random(id);
            int cm = 170 + rnd.nextInt(30), kg = 60 + rnd.nextInt(50), wins = 10 + rnd.nextInt(20), loss = rnd.nextInt(5);
            r.put("f" + side, a(o("age", 22 + rnd.nextInt(14), "ranking", 1 + rnd.nextInt(15), "heightCm", cm,
                    "heightIn", Math.round(cm / 2.54), "weightKG", kg, "weightLbs", Math.round(kg * 2.2046),
                    "handCm", cm + rnd.nextInt(8), "handIn", Math.round((cm + 4) / 2.54), "legCm", cm / 2 + 10, "legIn", Math.round((cm / 2 + 10) / 2.54),
                    "stance", rnd.nextBoolean() ? "Orthodox" : "Southpaw", "reach", (cm + 3) + " cm",
                    "record", wins + "-" + loss + "-" + rnd.nextInt(2), "ko", String.valueOf(wins / 2 + rnd.nextInt(wins / 2)),
                    "timeInfo", (5 + rnd.nextInt(9)) + ":" + (10 + rnd.nextInt(49)), "knockdownRatio", "0." + (10 + rnd.nextInt(80)),
                    "landedPM", (2 + rnd.nextInt(4)) + "." + rnd.nextInt(10), "absorbedPM", (1 + rnd.nextInt(4)) + "." + rnd.nextInt(10),
                    "accuracy", (35 + rnd.nextInt(30)) + " %")));
            List<Object> last = a();
            for (Game g : recent(id, now, now)) {
                boolean won = StubData.winner(g) == id;
                last.add(o("t", won ? 1 : 0, "d", f.date(g.start), "r", (won ? "<b>Sieg</b> " : "Niederlage ") + g.method.replace(':', ' '),
                        "n", d.teamName(g.home == id ? g.away : g.home) + "<br><small>" + g.round.name + "</small>"));
            }
            for (int k = last.size(); k < 7; k++) {
                boolean won = rnd.nextInt(4) > 0;
                last.add(o("t", won ? 1 : 0, "d", d.today.minusDays(90L * (k + 1)).toString(), "r", won ? "<b>Sieg</b> KO" : "Niederlage Punkte",
                        "n", d.player(id + 500 + k, p.type).name));
            }
            r.put("lf" + side, last);
        }
        return a(r);
    }

    // ---------------------------------------------------------------- tables and rounds

    static final class Row {
        int team, pl, w, dr, l, g, ga, p, wo, lo;
        String group = "";
    }

    List<Row> table(League l, long now) {
        Map<Integer, Row> rows = new LinkedHashMap<>();
        for (Round r : l.rounds) for (Game g : r.games) {
            for (int t : new int[]{g.home, g.away}) {
                Row x = rows.computeIfAbsent(t, k -> new Row());
                x.team = t;
                x.group = g.group;
            }
        }
        for (Round r : l.rounds) for (Game g : r.games) {
            if (!StubData.finished(g, now)) continue;
            Row h = rows.get(g.home), a = rows.get(g.away);
            h.pl++; a.pl++;
            h.g += g.hs; h.ga += g.as; a.g += g.as; a.ga += g.hs;
            boolean ot = g.hx >= 0, homeWins = ot ? g.hx > g.ax : g.hs > g.as;
            if (!ot && g.hs == g.as) { h.dr++; a.dr++; h.p++; a.p++; continue; }
            Row win = homeWins ? h : a, lose = homeWins ? a : h;
            if (ot) { win.wo++; lose.lo++; win.p += 2; lose.p += 1; continue; }
            win.w++; lose.l++;
            if (l.type == 9) { boolean tight = Math.min(g.hs, g.as) == 2; win.p += tight ? 2 : 3; lose.p += tight ? 1 : 0; }
            else win.p += l.type == 1 || l.type == 4 ? 3 : 2;
        }
        List<Row> r = new ArrayList<>(rows.values());
        r.sort(Comparator.comparing((Row x) -> x.group).thenComparingInt(x -> -x.p).thenComparingInt(x -> -(x.g - x.ga))
                .thenComparingInt(x -> -x.g).thenComparing(x -> d.teamName(x.team)));
        return r;
    }

    int position(League l, int team, long now) {
        int pos = 0;
        String grp = null;
        for (Row x : table(l, now)) {
            if (!x.group.equals(grp)) { grp = x.group; pos = 0; }
            pos++;
            if (x.team == team) return pos;
        }
        return 0;
    }

    Map<String, Object> tableRow(League l, Row x) {
        Map<String, Object> m = o("t", x.team, "n", d.teamName(x.team), "pl", x.pl, "w", x.w, "d", x.dr, "l", x.l, "g", x.g, "ga", x.ga, "p", x.p);
        if (l.type == 5 || l.type == 22) m.put("pc", x.pl == 0 ? ".000" : String.format(Locale.US, "%.3f", (double) x.w / x.pl).substring(1));
        if (l.type == 4) { m.put("wo", x.wo); m.put("lo", x.lo); }
        return m;
    }

    Round roundNear(League l, long when, Fmt f) {
        LocalDate day = f.at(when).toLocalDate();
        for (Round r : l.rounds) if (!d.today.plusDays(r.day).isBefore(day)) return r;
        return l.rounds.isEmpty() ? null : l.rounds.get(l.rounds.size() - 1);
    }

    Object leagueData(Map<String, String> q, long now) {
        Fmt f = new Fmt(q);
        Game g = d.games.get(num(q, "g", 0));
        League l = g != null ? g.league : d.leagues.get(num(q, "l", 0));
        if (l == null) return a();
        Round r = g != null ? g.round : roundNear(l, f.parse(str(q, "d"), now), f);
        boolean grouped = l.format.equals("GR");
        List<Object> rows = a();
        if (l.format.equals("RR") || grouped) {
            Map<String, List<Object>> byGroup = new LinkedHashMap<>();
            for (Row x : table(l, now)) byGroup.computeIfAbsent(x.group, k -> a()).add(tableRow(l, x));
            for (Map.Entry<String, List<Object>> en : byGroup.entrySet()) {
                if (grouped) rows.add(o("n", en.getKey(), "l", en.getValue()));
                else rows.addAll(en.getValue());
            }
        }
        return a(o("l", rows, "i", a(o("t1", g == null ? 0 : g.home, "t2", g == null ? 0 : g.away, "l", l.id,
                "r", r == null ? 0 : r.id, "g", grouped ? 1 : 0, "n", l.name))));
    }

    Object roundGames(Map<String, String> q, Fmt f, long now) {
        Game g = d.games.get(num(q, "g", 0));
        Round r = d.roundsById.get(num(q, "r", 0));
        League l = r != null ? r.league : g != null ? g.league : d.leagues.get(num(q, "l", 0));
        if (l == null || l.rounds.isEmpty()) return a();
        if (r == null || !l.rounds.contains(r)) r = g != null ? g.round : roundNear(l, f.parse(str(q, "fd"), now), f);
        Set<Integer> excluded = ids(q, "e");
        List<Object> games = a(), rounds = a();
        for (Game x : r.games) games.add(fixture(x, f, excluded, now));
        for (Round x : l.rounds) rounds.add(o("id", x.id, "n", x.name));
        return a(o("g", games, "r", rounds, "id", r.id));
    }

    Object topScorers(Map<String, String> q, long now) {
        League l = d.leagues.get(num(q, "l", 0));
        List<Object> r = a();
        if (l == null || l.type != 1 || l.members.isEmpty()) return r;
        int played = 0;
        for (Round x : l.rounds) if (!x.games.isEmpty() && StubData.finished(x.games.get(0), now)) played++;
        for (int k = 0; k < 15; k++) {
            int team = l.members.get((k * 5 + l.id) % l.members.size());
            Team p = d.player(StubData.squad(team, 9 + k % 3), 1);
            Team t = d.team(team);
            String[] nm = p.name.split(" ", 2);
            r.add(o("p", k + 1, "pci", "/" + d.countryCode.get(t.country) + ".png", "n", p.name, "n2", nm[0].charAt(0) + ". " + nm[1],
                    "n3", t.name, "g", Math.max(1, played + 6 - k), "gp", played));
        }
        return r;
    }

    Object nextGames(Map<String, String> q, Fmt f, long now) {
        League l = d.leagues.get(num(q, "l", 0));
        List<Object> r = a();
        if (l == null) return r;
        long from = f.parse(str(q, "d"), now);
        List<Game> next = new ArrayList<>();
        for (Round x : l.rounds) for (Game g : x.games) if (g.start >= from) next.add(g);
        next.sort(Comparator.comparingLong(g -> g.start));
        for (Game g : page(next, 0, 6)) r.add(o("hn", d.teamName(g.home), "an", d.teamName(g.away), "t", f.dt(g.start), "ti", f.ti(g.start)));
        return r;
    }

    Object otherLeague(Map<String, String> q, Fmt f) {
        League l = d.leagues.get(num(q, "l", 0));
        if (l == null) return a();
        boolean games = !l.rounds.isEmpty();
        int first = games ? l.rounds.get(0).day : l.phase, last = games ? l.rounds.get(l.rounds.size() - 1).day : l.phase + 3;
        return a(o("gt", games ? 1 : 0, "w", l.id == 154 ? 1 : 0, "lc", l.country, "c", l.country, "l", "",
                "n", "<b>" + l.name + "</b>", "tf", d.today.plusDays(first).toString(), "tt", d.today.plusDays(last).toString(),
                "u", "https://league.example/" + l.id, "hs", l.id == 130 || l.id == 110 ? 1 : 0));
    }

    Object upcomingEvents(Map<String, String> q, Fmt f, long now) {
        League l = d.leagues.get(num(q, "l", 0));
        List<Object> r = a();
        if (l == null) return r;
        for (Round x : l.rounds) {
            if (x.games.isEmpty() || x.games.get(0).start + 3 * 3600000L < now) continue;
            r.add(o("n", l.name + ", " + x.name, "s", f.dt(x.games.get(0).start), "l", d.countryCode.get(l.country),
                    "u", "https://league.example/" + l.id + "/" + x.id));
        }
        return r;
    }

    // ---------------------------------------------------------------- fights

    Object boxGames(Map<String, String> q, Fmt f, long now) {
        Game g = d.games.get(num(q, "g", 0));
        FightNight n = g == null ? null : d.nightOf(g);
        if (n == null) return a();
        List<Object> fights = a();
        for (Game x : n.fights) fights.add(fixture(x, f, ids(q, "e"), now));
        return a(o("g", fights, "e", a(o("d", f.dt(n.start), "c", n.country, "l", n.place, "p", n.promoter,
                "u", "https://fights.example/" + n.id))));
    }

    Object otherBoxEvents(Map<String, String> q, Fmt f) {
        int t = num(q, "t", 23), g = num(q, "g", 0);
        Game game = d.games.get(g);
        int league = game != null ? game.league.id : d.leagues.containsKey(g) ? g : t == 24 ? 141 : 140;
        List<Object> r = a();
        for (FightNight n : d.fightNights) {
            if (n.league != league) continue;
            Game main = n.fights.get(0);
            Map<String, Object> m = o("d", f.dt(n.start), "e", "Hauptkampf: " + d.teamName(main.home) + " vs. " + d.teamName(main.away),
                    "l", n.place, "c", n.country, "n", n.name, "rn", t == 24 ? "Hauptkarte" : "Schwergewicht");
            if (main.ev != null) {
                int[] sts = stationsOf(main.ev, ids(q, "e"));
                if (sts.length > 0) m.put("tvID", row(main.ev, sts[0], f, false, true, 0));
            }
            r.add(m);
        }
        return a(o("g", r));
    }

    // ---------------------------------------------------------------- head to head and lineups

    Map<String, Object> h2hRow(int hn, int an, int h, int a, String date, String league, int p) {
        return o("hn", d.teamName(hn), "an", d.teamName(an), "h", h, "a", a, "t", date, "l", league, "p", p);
    }

    Object h2h(Map<String, String> q, long now) {
        int t1 = num(q, "t1", 0), t2 = num(q, "t2", 0);
        if (d.team(t1) == null || d.team(t2) == null) return a();
        Map<String, Object> r = new LinkedHashMap<>();
        for (int side = 1; side <= 2; side++) {
            int team = side == 1 ? t1 : t2;
            List<Object> rows = a();
            for (Game g : page(recent(team, now, now), 0, 6)) {
                Map<String, Object> m = h2hRow(g.home, g.away, g.hs, g.as, d.today.plusDays(d.dayOf(g.start)).toString(), g.league.name, g.home == team ? 1 : 0);
                m.put("s", resultFor(g, team));
                if (g.hx >= 0) { m.put("h1", g.hx); m.put("a1", g.ax); }
                rows.add(m);
            }
            r.put("t" + side, rows);
        }
        List<Object> h = a();
        for (Game g : recent(t1, now, now)) {
            if (g.home != t2 && g.away != t2) continue;
            // scores in team 1's order (FragH2H swaps only the names when team 1 was away)
            Map<String, Object> m = h2hRow(g.home, g.away, g.home == t1 ? g.hs : g.as, g.home == t1 ? g.as : g.hs, d.today.plusDays(d.dayOf(g.start)).toString(), g.league.name, g.home == t1 ? 1 : 0);
            m.put("t1", g.home);
            m.put("t2", g.away);
            h.add(m);
        }
        Random rnd = new Random(Math.min(t1, t2) * 31L + Math.max(t1, t2));
        for (int k = 1; k <= 3; k++) {
            boolean t1Home = k % 2 == 1;
            Map<String, Object> m = h2hRow(t1Home ? t1 : t2, t1Home ? t2 : t1, rnd.nextInt(4), rnd.nextInt(3),
                    d.today.minusDays(200L * k + rnd.nextInt(60)).toString(), "Vorsaison", t1Home ? 1 : 0);
            m.put("t1", t1Home ? t1 : t2);
            m.put("t2", t1Home ? t2 : t1);
            h.add(m);
        }
        r.put("h", h);
        return a(r);
    }

    boolean hasLineup(Game g, long now) {
        return g != null && g.type == 1 && LINEUP_LEAGUES.contains(g.league.id) && now >= g.start - 3600000L;
    }

    static String feedId(Game g) {
        return "g" + g.id + "x";
    }

    Game gameOfFeed(String feed) {
        if (feed == null || !feed.startsWith("g") || !feed.endsWith("x")) return null;
        try {
            return d.games.get(Integer.parseInt(feed.substring(1, feed.length() - 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The external feed page: `lineups-content` only for games that have line-ups. */
    String feedPage(String feed, long now) {
        Game g = gameOfFeed(feed);
        if (g == null) return null;
        if (!hasLineup(g, now)) return "SA_1~<div id=\"summary-content\">" + d.teamName(g.home) + " - " + d.teamName(g.away) + "</div>";
        return "SA_1~<div class=\"lineups\"><div id=\"lineups-content\"><table><tr><td>" + d.teamName(g.home)
                + "</td><td>4-4-2</td></tr><tr><td>" + d.teamName(g.away) + "</td><td>4-2-3-1</td></tr></table></div></div>";
    }

    Object feedCheck(Map<String, String> q, long now) {
        String feed;
        try {
            feed = new String(Base64.getMimeDecoder().decode(str(q, "g")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            feed = "";
        }
        Game g = gameOfFeed(feed);
        boolean found = str(q, "d").contains("lineups-content") && hasLineup(g, now);
        return found ? a(o("d", 1, "hs", 1)) : a(o("d", 0));
    }

    Object lineup(Map<String, String> q, long now) {
        Game g = d.games.get(num(q, "g", 0));
        if (!hasLineup(g, now)) return a();
        Random rnd = new Random(g.id * 13L);
        List<Object> teams = a(), stats = a(), events = a();
        int minute = StubData.finished(g, now) ? 90 : (int) Math.max(0, Math.min(90, (now - g.start) / 60000L));
        int[] cards = new int[2];
        for (int side = 0; side < 2; side++) {
            int team = side == 0 ? g.home : g.away;
            Team t = d.team(team);
            Map<String, Object> groups = new LinkedHashMap<>();
            for (int grp = 1; grp <= 4; grp++) {
                List<Object> pl = a();
                int from = grp == 1 ? 1 : grp == 2 ? 12 : grp == 3 ? 19 : 21, to = grp == 1 ? 11 : grp == 2 ? 18 : grp == 3 ? 20 : 21;
                for (int k = from; k <= to; k++) {
                    Team p = d.player(StubData.squad(team, k), 1);
                    pl.add(o("n", p.name, "m", p.name.split(" ")[1], "g", k == 1 || k == 12 ? 1 : 0, "c", k == 4 ? 1 : 0,
                            "p", grp == 4 ? "0" : String.valueOf(k == 1 ? 1 : k + (grp == 1 ? 1 : 4)), "d", k % 4 == 0 ? p.country : t.country));
                }
                groups.put(String.valueOf(grp), pl);
            }
            teams.add(o("t", t.name, "f", side == 0 ? "4-4-2" : "4-2-3-1", "p", groups));
            int goals = side == 0 ? g.hs : g.as;
            for (int k = 0; k < goals; k++) {
                int m = 5 + rnd.nextInt(85);
                if (m <= minute) events.add(o("n", d.player(StubData.squad(team, 9 + k % 3), 1).name, "p", m > 45 ? 2 : 1, "h", side, "m", m, "t", k == 1 ? 6 : 5));
            }
            int m = 20 + rnd.nextInt(60);
            if (m <= minute) { events.add(o("n", d.player(StubData.squad(team, 5), 1).name, "p", m > 45 ? 2 : 1, "h", side, "m", m, "t", 10)); cards[side]++; }
            m = 60 + rnd.nextInt(25);
            if (m <= minute) events.add(o("n", d.player(StubData.squad(team, 13), 1).name, "n2", d.player(StubData.squad(team, 11), 1).name,
                    "p", 2, "h", side, "m", m, "t", 9));
        }
        events.sort(Comparator.comparingInt(e -> (Integer) ((Map<?, ?>) e).get("m")));
        int poss = 40 + rnd.nextInt(21);
        for (int side = 0; side < 2; side++) {
            int shots = minute / 8 + rnd.nextInt(5);
            stats.add(o("x", side == 0 ? poss : 100 - poss, "a", shots, "s", shots / 2, "f", shots / 3 + rnd.nextInt(3), "b", rnd.nextInt(4),
                    "k", 5 + rnd.nextInt(10), "c", rnd.nextInt(9), "p", 200 + rnd.nextInt(400), "o", rnd.nextInt(4), "y", cards[side], "r", 0));
        }
        return a(o("l", teams, "s", stats, "p", events));
    }

    // ---------------------------------------------------------------- individual sports

    Object tennisRanking(Map<String, String> q) {
        int t = num(q, "t", 0);
        int base = t == 1 || t == 3 ? 6001 : 5001;
        List<Integer> order = new ArrayList<>();
        for (int k = 0; k < 60; k++) order.add(base + k);
        if (t >= 2) Collections.shuffle(order.subList(0, 20), new Random(t));
        List<Object> r = a();
        for (int k = 0; k < order.size(); k++) {
            int id = order.get(k);
            r.add(o("n", d.player(id, 8).name, "r", k + 1, "p", (t >= 2 ? 6000 : 11000) - k * 170, "c", (id * 7) % 5 - 2, "i", id,
                    "ci", d.player(id, 8).country));
        }
        return page(r, num(q, "s", 0), num(q, "l", 30));
    }

    Object personRanking(int base, int type, Map<String, String> q, String kind) {
        List<Object> r = a();
        for (int k = 0; k < 60; k++) {
            Team p = d.player(base + k, type);
            String pts = kind.equals("dart") ? String.format(Locale.GERMANY, "\u00a3 %,d", 1500000 - k * 22000)
                    : String.format(Locale.US, "%.2f", 12.5 - k * 0.18);
            r.add(o("n", p.name, "r", k + 1, "ci", p.country, "s", pts));
        }
        return page(r, num(q, "s", 0), num(q, "l", 30));
    }

    Object golfStandings(Map<String, String> q, long now) {
        League l = d.leagues.get(num(q, "i", 0));
        if (l == null || !l.format.equals("GOLF")) return a();
        int done = 0;
        for (int k = 0; k < 4; k++) if (now >= d.at(l.phase + k, 19, 0)) done++;
        boolean playing = done < 4 && now >= d.at(l.phase + done, l.id == 80 ? 11 : 9, 0);
        List<Object[]> players = new ArrayList<>();
        for (int k = 0; k < 60; k++) {
            Random rnd = new Random(l.id * 1000L + k);
            int[] score = new int[4];
            int total = 0;
            for (int rd = 0; rd < 4; rd++) {
                score[rd] = 66 + rnd.nextInt(10);
                if (rd < done) total += score[rd] - 72;
                else if (rd == done && playing) total += (score[rd] - 72) * (1 + (k * 5) % 18) / 18;
            }
            players.add(new Object[]{d.player(4001 + k, 10), total, score});
        }
        if (done > 0 || playing) players.sort(Comparator.comparingInt(p -> (Integer) p[1]));
        List<Object> r = a();
        for (int k = 0; k < players.size(); k++) {
            Team p = (Team) players.get(k)[0];
            int total = (Integer) players.get(k)[1];
            int[] sc = (int[]) players.get(k)[2];
            boolean started = done > 0 || playing;
            Map<String, Object> m = o("r", started ? k + 1 : 0, "n", p.name, "ci", p.country,
                    "s", !started ? "-" : total == 0 ? "E" : (total > 0 ? "+" : "") + total, "t2", "72",
                    "t3", playing ? String.valueOf(1 + ((p.id - 4001) * 5) % 18) : done > 0 ? "F" : "-");
            for (int rd = 0; rd < 4; rd++) m.put("t" + (5 + rd), rd < done ? String.valueOf(sc[rd]) : "-");
            r.add(m);
        }
        return page(r, num(q, "s", 0), num(q, "l", 50));
    }

    Object golfData(Map<String, String> q, Fmt f) {
        League l = d.leagues.get(num(q, "r", 0));
        if (l == null || !l.format.equals("GOLF")) return a();
        return a(o("i", a(o("n", l.name, "c", l.country, "tf", d.today.plusDays(l.phase).toString(),
                "tt", d.today.plusDays(l.phase + 3).toString(), "m", l.id == 80 ? "$ 17.000.000" : "\u20ac 2.250.000", "p", 72,
                "q", str(q, "q"))), "s", a()));
    }

    Object motoData(Map<String, String> q, Fmt f) {
        Gp gp = d.gp(num(q, "r", 0));
        if (gp == null) return a();
        int[] quali = gp.series == 1 ? new int[]{1, 15, 0} : new int[]{1, 14, 10}, race = gp.series == 1 ? new int[]{2, 14, 10} : new int[]{2, 13, 0};
        long qs = d.at(gp.day + quali[0], quali[1], quali[2]), rs = d.at(gp.day + race[0], race[1], race[2]);
        return a(o("i", a(o("n", gp.name, "e", gp.circuit, "c", gp.country, "tf", f.date(d.at(gp.day, 12, 0)),
                "tt", f.date(d.at(gp.day + 2, 12, 0)), "u", "https://moto.example/" + gp.id, "qs", f.date(qs), "qst", f.ti(qs),
                "rs", f.date(rs), "rst", f.ti(rs))), "s", a()));
    }

    Object motoEvents(Map<String, String> q, Fmt f) {
        int m = num(q, "m", 0);
        List<Object> r = a();
        for (Gp gp : d.gps)
            if (gp.series == m) r.add(o("n", gp.name, "ci", gp.country, "f", f.date(d.at(gp.day, 12, 0)), "t", f.date(d.at(gp.day + 2, 12, 0)),
                    "i", gp.id, "u", "https://moto.example/" + gp.id));
        return r;
    }

    static final String[] MOTO_TEAMS = {"Red Bull Racing", "Ferrari", "Mercedes", "McLaren", "Aston Martin", "Alpine", "Williams",
            "Sauber", "Haas", "Racing Bulls", "Ducati Lenovo", "KTM Factory"};

    Object motoRanking(Map<String, String> q) {
        int m = num(q, "m", 1), t = num(q, "t", 0), base = m == 2 ? 3101 : 3001;
        List<Object> r = a();
        int count = t == 1 ? MOTO_TEAMS.length : 45;
        for (int k = 0; k < count; k++) {
            if (t == 1) r.add(o("n", MOTO_TEAMS[(k + m) % MOTO_TEAMS.length], "r", k + 1, "p", 600 - k * 45, "l", "world"));
            else {
                Team p = d.player(base + k, 7);
                r.add(o("n", p.name, "tn", MOTO_TEAMS[k % MOTO_TEAMS.length], "r", k + 1, "p", Math.max(0, 380 - k * 9), "ci", p.country));
            }
        }
        return page(r, num(q, "s", 0), num(q, "l", 30));
    }

    Stage stage(int id) {
        for (Stage s : d.stages) if (s.id == id) return s;
        return null;
    }

    Object cyclingData(Map<String, String> q) {
        Stage s = stage(num(q, "r", 0));
        if (s == null) return a();
        return a(o("i", a(o("n", "Tour de France", "c", 63, "sn", s.no, "s", s.no + ". Etappe: " + s.from + " - " + s.to, "d", s.km,
                "x", s.kind, "u", "https://tour.example/etappe/" + s.no, "i1", "tdf/etappe" + s.no + "_karte.jpg",
                "i2", "tdf/etappe" + s.no + "_profil.jpg")), "s", a()));
    }

    Object cyclingEvents(Fmt f) {
        List<Object> r = a();
        for (Stage s : d.stages)
            r.add(o("n", s.from + " - " + s.to, "sn", s.no, "s", d.today.plusDays(s.day).toString(), "t2", String.valueOf(s.km),
                    "x", s.kind, "i", s.id, "u", "https://tour.example/etappe/" + s.no));
        return r;
    }

    Object cyclingRanking(long now) {
        Stage last = null;
        for (Stage s : d.stages) if (now >= d.at(s.day, 17, 30)) last = s;
        if (last == null) return a();
        List<Object> rows = a();
        int[] sizes = {10, 10, 5, 5, 5, 5};
        for (int x = 0; x < sizes.length; x++) {
            for (int k = 0; k < sizes[x]; k++) {
                Team p = d.player(2601 + (k * 7 + x * 3 + last.no) % 60, 14);
                String val = x == 0 || x == 1 || x == 4 ? (k == 0 ? (x == 0 ? 4 : 30 + last.no * 4) + ":" + String.format("%02d:%02d", (last.no * 7) % 60, (k * 13) % 60)
                        : "+ " + (k * 17) / 60 + ":" + String.format("%02d", (k * 17) % 60)) : x == 5 ? "+ " + k + ":12" : (120 - k * 14) + " Pkt.";
                rows.add(o("n", x == 5 ? MOTO_TEAMS[k] + " Cycling" : p.name, "r", k + 1, "ci", x == 5 ? 251 : p.country, "s", val, "x", x));
            }
        }
        return a(o("i", rows, "s", last.no + ". Etappe: " + last.from + " - " + last.to, "n", String.valueOf(last.no)));
    }

    // ---------------------------------------------------------------- winter

    static int winterType(int category) {
        if (Arrays.asList(8, 9, 28, 29).contains(category)) return 36;
        if (Arrays.asList(27, 19, 21, 20, 23, 17, 22, 18).contains(category)) return 37;
        if (category >= 30 && category <= 32) return 38;
        return 35;
    }

    Object winterEvents(Map<String, String> q, Fmt f) {
        int l = num(q, "l", 0), t = num(q, "t", 0);
        League league = d.leagues.get(l);
        List<Object> r = a();
        for (Race x : d.races) {
            // from today's race (running or next) on: the app opens the first one listed
            if ((league != null ? x.league != l : x.type != t) || x.day < 0) continue;
            League xl = d.leagues.get(x.league);
            Map<String, Object> m = o("w", x.women ? 1 : 0, "id", x.id, "wID", x.wID, "n", x.place, "tn", x.disc, "s1", f.dt(x.start),
                    "st1", f.ti(x.start));
            if (x.run2 > 0) m.put("st2", f.ti(x.run2));
            m.put("ln", xl.name);
            m.put("c", x.country);
            r.add(m);
        }
        return r.isEmpty() ? a() : a(o("i", r, "s", a()));
    }

    List<Integer> athletes(int type, boolean women, long seed) {
        List<Integer> r = new ArrayList<>();
        for (int k = 1; k <= 60; k++) r.add((women ? 20000 : 10000) + type * 100 + k);
        Collections.shuffle(r, new Random(seed));
        return r;
    }

    Object winterResults(Map<String, String> q, long now) {
        Race x = d.race(num(q, "t", 0));
        if (x == null) return a();
        boolean done = now >= (x.run2 > 0 ? x.run2 : x.start) + 90 * 60000L;
        Map<String, Object> w = o("id", x.id, "n", x.place, "wID", x.wID, "tn", x.disc, "h1", x.run2 > 0 ? 1 : 0, "hf", done ? 1 : 0,
                "fi", 1000 + x.id, "sc", x.type == 35 ? "AL" : x.type == 36 ? "JP" : x.type == 37 ? "BT" : "CC", "c", 0,
                "u", "https://results.example/" + x.id);
        List<Object> rows = a();
        List<Integer> field = athletes(x.type, x.women, x.id);
        for (int k = 0; k < field.size(); k++) {
            Team p = d.player(field.get(k), x.type);
            String time = x.type == 36 ? String.format(Locale.US, "%.1f", 290.5 - k * 3.1)
                    : (k == 0 ? "1:" : "+") + String.format(Locale.US, "%02d.%02d", k == 0 ? 52 : k / 2, (k * 37) % 100);
            rows.add(o("n", p.name, "tn", d.countryName.get(p.country), "ci", p.country, "r", done ? k + 1 : 0,
                    "x", done ? 1 + (field.get(k) * 7) % 60 : k + 1, "s", done ? time : ""));
        }
        return a(o("w", a(w), "o", page(rows, num(q, "s", 0), num(q, "l", 30))));
    }

    Object winterRanking(Map<String, String> q) {
        int cat = num(q, "t", 7), type = winterType(cat);
        boolean women = "1".equals(q.get("w"));
        List<Object> rows = a();
        List<Integer> field = athletes(type, women, cat * 10L + (women ? 1 : 0));
        for (int k = 0; k < field.size(); k++) {
            Team p = d.player(field.get(k), type);
            rows.add(o("n", p.name, "tn", d.countryName.get(p.country), "ci", p.country, "r", k + 1, "nr", k + 1,
                    "s", String.valueOf(Math.max(5, 1200 - k * 19 - cat))));
        }
        return page(rows, num(q, "s", 0), num(q, "l", 30));
    }

    // ---------------------------------------------------------------- static files

    String leagueVersion() {
        return json(a(o("v", LEAGUE_VERSION, "t", TEAM_VERSION, "i4", 1)));
    }

    String leaguesFile() {
        List<Object> r = a();
        for (League l : d.leagues.values())
            r.add(o("leagueID", l.id, "typeID", d.globalOf.get(l.type), "groupType", l.group, "name", l.name, "sortOrder", l.sort,
                    "followCountryID", l.country));
        String[] u = StubData.UNMAPPED_LEAGUE.split("\\|");
        r.add(o("leagueID", Integer.parseInt(u[0]), "typeID", Integer.parseInt(u[1]), "groupType", Integer.parseInt(u[2]), "name", u[3],
                "sortOrder", Integer.parseInt(u[4]), "followCountryID", Integer.parseInt(u[5])));
        return json(r);
    }

    String teamsFile() {
        List<Object> r = a();
        for (Team t : d.teams.values()) r.add(o("i", t.id, "t", t.type, "c", t.country, "in", t.national ? 1 : 0, "n", t.name));
        return json(r);
    }

    // ---------------------------------------------------------------- JSON text (ASCII only: \\u escapes)

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object x : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, x);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
