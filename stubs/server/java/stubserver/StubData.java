package stubserver;

// Stand-in for the app's own server (its data: stations, sports, countries, leagues, teams, games and
// guide entries), which can't be had here. Everything is generated from the day the server starts:
// day 0 is today, guide entries run from day 0 to day 9, league rounds also lie in the past.

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class StubData {

    static final String STATIONS = "25:Das Erste|26:ZDF|27:SPORT1+|28:Eurosport 1|29:Eurosport 2|30:ORF eins|31:SRF zwei"
            + "|32:Sky Bundesliga|33:Sky Sport HD 1|34:SPORT1 US|35:ProSieben Fun|36:RTL II|37:ProSieben MAXX|38:BR"
            + "|39:ARD-alpha|40:Einsfestival|43:ORF SPORT +|44:Hamburg 1|45:Sky Sport Austria|46:SPORT1|47:Sportdigital"
            + "|48:MDR|49:SAT.1 Gold|50:Sky 3D|51:Sky Sport HD 2|52:ServusTV Deutschland|53:SAT.1|54:SR Fernsehen|55:N-TV"
            + "|56:SWR/SR|57:SWR BW|58:SWR RP|59:WDR|60:SRF Info|61:ServusTV \u00d6sterreich|62:RTL|63:Kabel eins|64:RBB"
            + "|65:Motorvision TV|66:NDR|67:HR|68:SFR Sport1|69:Teleclub Sport 1|70:Teleclub Sport 2|71:Teleclub Sport Live"
            + "|72:RTL NITRO|73:Sky Sport News|74:Eurosport 2 Xtra|75:Een|76:MySports 1|77:MySports 2|78:MySports 3"
            + "|79:MySports 4|80:MySports 5|81:MySports 6|82:MySports|83:bet365|84:Eurosport Player|85:DAZN|86:bwin"
            + "|87:LAOLA1.tv|88:Telekom Sport|89:TV5MONDE Europe|90:LT1|91:Puls 4|92:RSI La 1|93:RSI La 2|94:RTS Deux"
            + "|95:RTS Sport|96:Teleclub ZOOM|97:DAZN Schweiz|98:UFC PPV";

    /** local type id : global type id : name (same ids as the app's types_de.json / types_all.json). */
    static final String TYPES = "1:1:Fu\u00dfball|4:4:Eishockey|5:5:Basketball|6:6:Handball|7:3:Motorsport|8:2:Tennis"
            + "|9:8:Volleyball|10:7:Golf|11:12:American Football|13:9:Snooker|14:11:Radsport|18:10:Darts|22:13:Baseball"
            + "|23:14:Boxen|24:15:MMA|35:16:Ski Alpin|36:17:Skispringen|37:18:Biathlon|38:19:Langlauf";

    /** country id : drawable code : name (same as team_countries.json). */
    static final String COUNTRIES = "67:de:Deutschland|12:at:\u00d6sterreich|173:ch:Schweiz|202:en:England|167:es:Spanien"
            + "|95:it:Italien|63:fr:Frankreich|131:nl:Niederlande|145:pl:Polen|190:us:USA|26:br:Brasilien|11:au:Australien"
            + "|137:no:Norwegen|171:se:Schweden|162:si:Slowenien|84:hu:Ungarn|33:ca:Kanada|250:eu:Europa|251:world:Welt";

    /**
     * id | local type | groupType | name | sort | country | format | phase | stations | members.
     * Formats: RR double round robin, GR two groups, KO knock-out of 8, FR friendlies, "" no games;
     * GOLF, MOTO, CYC, BOX, MMA, WIN are filled by their own generators. Members "id Name" are new teams,
     * a bare id reuses a team, "P:first:count" takes players from a pool.
     */
    static final String[] LEAGUES = {
        "1|1|0|Premier League|1|202|RR|0|33,51,85|1 Chelsea,2 Arsenal,6 Manchester United,14 Leicester,3 Liverpool,7 Manchester City",
        "4|1|0|Bundesliga|1|67|RR|0|32,85,25|89 Bayern Munich,94 Dortmund,95 RB Leipzig,96 Leverkusen,97 Schalke 04,98 Wolfsburg",
        "16|1|0|2. Bundesliga|2|67|RR|1|32,46|101 Hamburger SV,102 1. FC K\u00f6ln,103 Hertha BSC,104 Hannover 96,105 N\u00fcrnberg,106 Kaiserslautern",
        "90|1|0|DFB Pokal|3|67|KO|-1|25,26,32|89,94,95,96,101,102,103,104",
        "15|1|0|Tipico Bundesliga|1|12|RR|1|45,30|213 Altach,214 Salzburg,215 Sturm Graz,216 Rapid Wien,217 Austria Wien,218 LASK",
        "86|1|0|Super League|1|173|RR|2|69,76,31|1059 Basel,1071 Young Boys,2236 Luzern,1060 FC Z\u00fcrich,1061 St. Gallen,1062 Servette",
        "89|1|0|Challenge League|2|173|RR|2|70,77|1080 Aarau,1081 Winterthur,1082 Thun,1083 Vaduz,1084 Wil,1085 Schaffhausen",
        "2|1|0|La Liga|1|167|RR|0|85,46|155 Real Madrid,156 Barcelona,157 Atl\u00e9tico Madrid,158 Sevilla,159 Valencia,160 Villarreal",
        "3|1|0|Serie A|1|95|RR|1|85,97|170 Juventus,171 Inter,172 AC Milan,173 Napoli,174 AS Roma,175 Lazio",
        "5|1|0|Champions League|1|250|GR|2|33,26,85,96|89,6,155,170,94,1,156,214",
        "91|1|0|L\u00e4nderspiele|9|251|FR|0|25,26,30,31|2000 Deutschland,2001 \u00d6sterreich,2002 Schweiz,2003 England,2004 Spanien,2005 Italien",
        "92|1|-1|Testspiele|10|251||0||",
        "53|4|0|DEL|1|67|RR|0|88,46,27|1174 EHC Red Bull M\u00fcnchen,1175 Eisb\u00e4ren Berlin,1176 Adler Mannheim,1177 K\u00f6lner Haie,1178 N\u00fcrnberg Ice Tigers,1179 Grizzlys Wolfsburg",
        "22|4|0|EBEL|1|12|RR|1|43,91|223 Vienna Capitals,225 Red Bull Salzburg,226 KAC,227 VSV,228 Graz 99ers,229 Black Wings Linz",
        "55|4|0|NLA|1|173|RR|2|76,78,92|1197 SC Bern,1198 ZSC Lions,1199 HC Davos,1200 HC Lugano,1201 Gen\u00e8ve-Servette,1202 EV Zug",
        "23|4|0|NHL|1|190|RR|0|27,47|487 Detroit Red Wings,488 Boston Bruins,489 New York Rangers,490 Chicago Blackhawks,492 Montreal Canadiens,493 Toronto Maple Leafs",
        "47|5|0|BBL|1|67|RR|0|88,83|300 Brose Bamberg,301 Alba Berlin,302 FC Bayern Basketball,303 ratiopharm Ulm,304 EWE Baskets Oldenburg,305 Telekom Baskets Bonn",
        "54|5|0|ABL|1|12|RR|1|87|310 Kapfenberg Bulls,311 Oberwart Gunners,312 Swans Gmunden,313 BC Vienna,314 Traiskirchen Lions,315 Klosterneuburg Dukes",
        "26|5|0|NBA|1|190|RR|2|27,85|880 Los Angeles Lakers,888 New York Knicks,892 Chicago Bulls,881 Boston Celtics,882 Golden State Warriors,883 Miami Heat",
        "43|6|0|Handball-Bundesliga|1|67|RR|0|29,46,48|393 SG Flensburg-Handewitt,394 THW Kiel,395 Rhein-Neckar L\u00f6wen,396 F\u00fcchse Berlin,397 SC Magdeburg,398 MT Melsungen",
        "44|6|0|EHF Champions League|2|250|RR|1|29,74,84|393,394,400 Veszpr\u00e9m,401 FC Barcelona Handbol,402 Paris Saint-Germain HB,403 Vardar Skopje",
        "60|9|0|Volleyball Bundesliga|1|67|RR|2|46,87|420 Berlin Recycling Volleys,421 VfB Friedrichshafen,422 SVG L\u00fcneburg,423 United Volleys,424 TSV Herrsching,425 Netzhoppers",
        "40|11|0|NFL|1|190|RR|1|35,37,85|491 New England Patriots,511 New York Giants,512 Green Bay Packers,513 Dallas Cowboys,514 Pittsburgh Steelers,515 Denver Broncos",
        "42|22|0|MLB|1|190|RR|2|27,73|656 New York Yankees,662 Boston Red Sox,657 Chicago Cubs,658 Los Angeles Dodgers,659 St. Louis Cardinals,660 San Francisco Giants",
        "70|8|0|ATP Wien|1|12|KO|-1|28,84,86|P:5001:8",
        "71|8|0|WTA Linz|2|12|KO|0|28,84,86|P:6001:8",
        "72|8|0|ATP Paris|3|63|KO|4|28,84|P:5003:8",
        "73|8|0|WTA Finals|4|251|KO|7|28,84|P:6002:8",
        "110|13|0|UK Championship|1|202|KO|1|28,84|P:8001:8",
        "111|13|0|Masters|2|202|KO|6|28,84|P:8005:8",
        "130|18|0|Premier League Darts|1|202|RR|0|46,82,49|P:9001:6",
        "80|10|0|The Open|1|202|GOLF|0|33,50|",
        "81|10|0|BMW International Open|2|67|GOLF|6|33,50|",
        "100|7|0|Formel 1|1|251|MOTO|0|62,51,61|",
        "101|7|0|MotoGP|2|251|MOTO|3|52,28|",
        "120|14|0|Tour de France|1|63|CYC|0|25,28,94|",
        "140|23|0|Boxen|1|251|BOX|0|36,53|",
        "141|24|0|UFC|1|190|MMA|0|98,47|",
        "150|35|0|Ski Alpin Herren|1|251|WIN|0|25,30,28|",
        "154|35|0|Ski Alpin Damen|2|251|WIN|0|26,30,31|",
        "151|36|0|Skispringen|1|251|WIN|0|26,28|",
        "152|37|0|Biathlon|1|251|WIN|0|25,26,28|",
        "153|38|0|Langlauf|1|251|WIN|0|28,60,95|",
    };
    /** A league of a global type the app's types_all.json does not map (the app skips it). */
    static final String UNMAPPED_LEAGUE = "160|50|0|Big Bash League|1|11";

    static final String[] FIRST = {"Lukas", "Jonas", "Felix", "Leon", "Max", "Paul", "Elias", "Noah", "Jan", "Tim", "Luca",
            "David", "Simon", "Fabian", "Marco", "Nico", "Stefan", "Tobias", "Florian", "Andreas", "Matteo", "Hugo", "Oscar", "Erik"};
    static final String[] FIRST_W = {"Anna", "Lena", "Laura", "Sarah", "Julia", "Lisa", "Marie", "Sophie", "Emma", "Mia",
            "Clara", "Nina", "Eva", "Katharina", "Hannah", "Lea", "Sofia", "Elena", "Ida", "Maja", "Alina", "Vanessa", "Petra", "Tina"};
    static final String[] LAST = {"M\u00fcller", "Schmidt", "Schneider", "Fischer", "Weber", "Meyer", "Wagner", "Becker",
            "Schulz", "Hoffmann", "Koch", "Richter", "Klein", "Wolf", "Neumann", "Schwarz", "Zimmermann", "Braun", "Kr\u00fcger",
            "Hofer", "Huber", "Gruber", "Berger", "Moser", "Steiner", "Keller", "Frei", "Baumann", "Brunner", "Lehmann", "Rossi",
            "Dubois", "Novak", "Larsen", "Nilsson", "Kowalski", "Jensen", "Silva", "Smith", "Brown"};
    static final int[] SPORT_NATIONS = {67, 12, 173, 167, 95, 63, 190, 26, 11, 131, 202, 145};
    static final int[] WINTER_NATIONS = {12, 67, 173, 137, 171, 162, 95, 63, 190, 145, 33};

    static final class Team {
        final int id, type, country;
        final String name;
        final boolean national;
        Team(int id, int type, int country, String name, boolean national) {
            this.id = id; this.type = type; this.country = country; this.name = name; this.national = national;
        }
    }

    static final class League {
        int id, type, group, sort, country, phase;
        String name, format;
        int[] st;
        final List<Integer> members = new ArrayList<>();
        final List<Round> rounds = new ArrayList<>();
    }

    static final class Round {
        int id, index, day;
        League league;
        String name;
        final List<Game> games = new ArrayList<>();
    }

    /** A game, a match or a fight. hx/ax are the score after extra time (or -1), fs the fight result. */
    static final class Game {
        int id, type, home, away, dur, hs, as, hx = -1, ax = -1, fs = -1, slot;
        long start;
        League league;
        Round round;
        String group = "", method = "";
        int[] st = new int[0];
        Event ev;
    }

    /** One guide entry (broadcast on one or more stations). */
    static final class Event {
        int id, type, len, g, p, mi, ci, i, x = 1, y = 1, hot, li;
        long start;
        String gi, gt, gtUs, s;
        int[] st;
        Game game;
    }

    static final class Gp { int id, series, country, day; String name, circuit; }
    static final class Stage { int id, no, day, km, kind; String from, to; }
    static final class Race { int id, league, type, wID, day, country; long start, run2; String place, disc; boolean women; }
    static final class FightNight { int id, league, day, country; long start; String name, place, promoter; final List<Game> fights = new ArrayList<>(); }

    final ZoneId zone = ZoneId.systemDefault();
    final LocalDate today = LocalDate.now(zone);
    final long started = System.currentTimeMillis();

    final Map<Integer, String> stations = new LinkedHashMap<>();
    final Map<Integer, Integer> globalOf = new LinkedHashMap<>(), localOf = new HashMap<>();
    final Map<Integer, String> typeName = new HashMap<>();
    final Map<Integer, String> countryCode = new LinkedHashMap<>(), countryName = new HashMap<>();
    final Map<Integer, League> leagues = new LinkedHashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, Team> players = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<Integer, Game> games = new LinkedHashMap<>();
    final Map<Integer, Round> roundsById = new HashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<Gp> gps = new ArrayList<>();
    final List<Stage> stages = new ArrayList<>();
    final List<Race> races = new ArrayList<>();
    final List<FightNight> fightNights = new ArrayList<>();
    private int nextEvent = 1;

    StubData() {
        for (String s : STATIONS.split("\\|")) {
            String[] p = s.split(":", 2);
            stations.put(Integer.parseInt(p[0]), p[1]);
        }
        for (String s : TYPES.split("\\|")) {
            String[] p = s.split(":");
            globalOf.put(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            localOf.put(Integer.parseInt(p[1]), Integer.parseInt(p[0]));
            typeName.put(Integer.parseInt(p[0]), p[2]);
        }
        for (String s : COUNTRIES.split("\\|")) {
            String[] p = s.split(":");
            countryCode.put(Integer.parseInt(p[0]), p[1]);
            countryName.put(Integer.parseInt(p[0]), p[2]);
        }
        for (String s : LEAGUES) readLeague(s.split("\\|", -1));
        for (League l : leagues.values()) {
            switch (l.format) {
                case "RR": roundRobin(l); break;
                case "GR": groups(l); break;
                case "KO": knockOut(l); break;
                case "FR": friendlies(l); break;
                case "GOLF": golf(l); break;
                case "MOTO": moto(l); break;
                case "CYC": cycling(l); break;
                case "BOX": case "MMA": fights(l); break;
                case "WIN": winter(l); break;
                default: break;
            }
        }
        for (Game g : games.values()) if (g.st.length > 0 && g.start >= at(0, 0, 0) && g.start < at(10, 0, 0)) gameEvent(g);
        extraEvents();
        events.sort(Comparator.comparingLong((Event e) -> e.start).thenComparingInt(e -> e.id));
    }

    // ---------------------------------------------------------------- catalogue

    private void readLeague(String[] f) {
        League l = new League();
        l.id = Integer.parseInt(f[0]); l.type = Integer.parseInt(f[1]); l.group = Integer.parseInt(f[2]); l.name = f[3];
        l.sort = Integer.parseInt(f[4]); l.country = Integer.parseInt(f[5]); l.format = f[6]; l.phase = Integer.parseInt(f[7]);
        l.st = ints(f[8]);
        leagues.put(l.id, l);
        if (f[9].startsWith("P:")) {
            String[] p = f[9].split(":");
            int first = Integer.parseInt(p[1]);
            for (int k = 0; k < Integer.parseInt(p[2]); k++) l.members.add(player(first + k, l.type).id);
        } else if (!f[9].isEmpty()) {
            for (String m : f[9].split(",")) {
                int sp = m.indexOf(' ');
                int id = Integer.parseInt(sp < 0 ? m : m.substring(0, sp));
                if (sp > 0) {
                    boolean national = l.format.equals("FR");
                    int c = national ? new int[]{67, 12, 173, 202, 167, 95}[l.members.size()]
                            : id == 400 ? 84 : id >= 401 && id <= 403 ? new int[]{167, 63, 84}[id - 401] : l.country;
                    teams.put(id, new Team(id, l.type, c, m.substring(sp + 1), national));
                }
                l.members.add(id);
            }
        }
    }

    static int[] ints(String s) {
        if (s == null || s.trim().isEmpty()) return new int[0];
        String[] p = s.split(",");
        int[] r = new int[p.length];
        for (int i = 0; i < p.length; i++) r[i] = Integer.parseInt(p[i].trim());
        return r;
    }

    /** A generated person (player, rider, athlete, fighter); women for WTA, ids 6000-6999 and odd winter pools. */
    Team player(int id, int type) {
        return players.computeIfAbsent(id, k -> {
            boolean w = (id >= 6000 && id < 7000) || (id >= 4100 && id < 4200) || (id >= 20000 && id < 30000);
            String first = (w ? FIRST_W : FIRST)[(id * 7) % 24];
            int[] nations = type >= 35 ? WINTER_NATIONS : SPORT_NATIONS;
            return new Team(id, type, nations[(id * 3) % nations.length], first + " " + LAST[(id * 13) % 40], false);
        });
    }

    /** Squad member k of a team (line-ups, scorers). */
    static int squad(int team, int k) {
        return 1000000 + team * 100 + k;
    }

    Team team(int id) {
        Team t = teams.get(id);
        return t != null ? t : players.get(id);
    }

    String teamName(int id) {
        Team t = team(id);
        return t == null ? "" : t.name;
    }

    // ---------------------------------------------------------------- time

    long at(int day, int hh, int mm) {
        return today.plusDays(day).atTime(hh, mm).atZone(zone).toInstant().toEpochMilli();
    }

    /** Minutes from the server start (floored to 5 min), kept inside today. */
    long rel(int minutes) {
        long t = started + minutes * 60000L;
        t -= t % 300000L;
        return Math.max(at(0, 0, 5), Math.min(at(1, 0, 0) - 30 * 60000L, t));
    }

    int dayOf(long ms) {
        return (int) (java.time.Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().toEpochDay() - today.toEpochDay());
    }

    static boolean finished(Game g, long now) {
        return now >= g.start + g.dur * 60000L;
    }

    static boolean live(Game g, long now) {
        return now >= g.start && !finished(g, now);
    }

    // ---------------------------------------------------------------- games

    static final int[][] SLOTS = {
        {15, 30, 18, 30, 20, 45, 13, 30}, // football
        {19, 30, 17, 0, 14, 0, 20, 0},    // other team sports
        {12, 0, 14, 0, 16, 30, 19, 0},    // tennis, snooker
        {20, 0, 20, 45, 21, 30, 22, 15},  // darts
    };
    /** Today's kick-offs in minutes from the server start: the top game is live, the next one over, two later. */
    static final int[] TODAY = {-50, -170, 70, 190};

    private long kickoff(League l, int day, int j) {
        int leagueShift = (l.id % 4) * 10;
        if (day == 0) return rel(TODAY[j % 4] - leagueShift);
        int[] s = SLOTS[l.type == 1 ? 0 : l.type == 8 || l.type == 13 ? 2 : l.type == 18 ? 3 : 1];
        int hh = s[(j % 4) * 2], mm = s[(j % 4) * 2 + 1];
        if (l.type == 11 || l.type == 22) hh += 2;
        return at(day, hh, mm) + (l.type == 1 ? 0 : leagueShift * 60000L);
    }

    static int duration(int type) {
        switch (type) {
            case 1: return 110;
            case 4: case 22: return 160;
            case 5: case 9: return 130;
            case 6: return 100;
            case 11: return 200;
            case 8: return 120;
            case 13: return 240;
            case 18: return 50;
            default: return 45;
        }
    }

    private Round round(League l, int index, int day, String name) {
        Round r = new Round();
        r.id = l.id * 100 + index + 1; r.index = index; r.day = day; r.name = name; r.league = l;
        l.rounds.add(r);
        roundsById.put(r.id, r);
        return r;
    }

    private Game game(League l, Round r, int home, int away, int j) {
        Game g = new Game();
        g.id = l.id * 1000 + r.index * 10 + j; g.type = l.type; g.league = l; g.round = r; g.home = home; g.away = away; g.slot = j;
        g.start = kickoff(l, r.day, j); g.dur = duration(l.type);
        score(g);
        if (l.st.length > 0 && j < 3) {
            // the top game on every station of the league, the others on one station each; a 4th game has no TV
            g.st = j == 0 ? l.st : new int[]{l.st[j % l.st.length]};
        }
        r.games.add(g);
        games.put(g.id, g);
        return g;
    }

    /** Deterministic result, shown only once the game is over. */
    private static void score(Game g) {
        Random r = new Random(g.id * 7919L);
        switch (g.type) {
            case 1: g.hs = r.nextInt(4); g.as = r.nextInt(3); break;
            case 4: g.hs = r.nextInt(6); g.as = r.nextInt(5);
                if (g.hs == g.as) { g.hx = g.hs + r.nextInt(2); g.ax = g.hx == g.hs ? g.as + 1 : g.as; g.method = "n.V."; }
                break;
            case 5: g.hs = 70 + r.nextInt(40); g.as = 70 + r.nextInt(40); if (g.hs == g.as) g.hs++; break;
            case 6: g.hs = 22 + r.nextInt(14); g.as = 22 + r.nextInt(14); break;
            case 9: g.hs = 3; g.as = r.nextInt(3); if (r.nextBoolean()) { g.hs = g.as; g.as = 3; } break;
            case 11: g.hs = 3 * r.nextInt(6) + 7 * r.nextInt(3); g.as = 3 * r.nextInt(5) + 7 * r.nextInt(3) + 1; break;
            case 22: g.hs = r.nextInt(9); g.as = r.nextInt(8); if (g.hs == g.as) g.hs++; break;
            case 8: g.hs = 2; g.as = r.nextInt(2); if (r.nextInt(3) == 0) { g.hs = g.as; g.as = 2; } break;
            case 13: g.hs = 6; g.as = r.nextInt(6); if (r.nextInt(3) == 0) { g.hs = g.as; g.as = 6; } break;
            case 18: g.hs = 4 + r.nextInt(4); g.as = 4 + r.nextInt(4); break;
            default: g.fs = r.nextInt(5) == 0 ? 2 : 1; g.hs = g.fs == 1 ? 1 : 0; g.as = 1 - g.hs;
                g.method = new String[]{"KO:Runde 7", "TKO:Runde 4", "Punkte:einstimmig", "Aufgabe:Runde 9"}[r.nextInt(4)];
        }
    }

    static int winner(Game g) {
        int h = g.hx >= 0 ? g.hx : g.hs, a = g.hx >= 0 ? g.ax : g.as;
        return h >= a ? g.home : g.away;
    }

    private void roundRobin(League l) {
        int n = l.members.size(), rounds = 2 * (n - 1), past = rounds / 2;
        for (int k = 0; k < rounds; k++) {
            Round r = round(l, k, l.phase + 3 * (k - past), (k + 1) + ". Spieltag");
            int rr = k % (n - 1);
            int[] pos = new int[n];
            for (int q = 1; q < n; q++) pos[q] = (q - 1 + rr) % (n - 1) + 1;
            for (int j = 0; j < n / 2; j++) {
                int h = l.members.get(pos[j]), w = l.members.get(pos[n - 1 - j]);
                if (((j + rr) % 2 == 1) != (k >= n - 1)) { int t = h; h = w; w = t; }
                game(l, r, h, w, j);
            }
        }
    }

    private void groups(League l) {
        int[][] pairs = {{0, 1, 2, 3}, {0, 2, 1, 3}, {0, 3, 1, 2}};
        for (int k = 0; k < 6; k++) {
            Round r = round(l, k, l.phase + 3 * (k - 3), "Gruppenphase, " + (k + 1) + ". Spieltag");
            int[] p = pairs[k % 3];
            for (int grp = 0; grp < 2; grp++) {
                for (int j = 0; j < 2; j++) {
                    int h = l.members.get(grp * 4 + p[j * 2]), a = l.members.get(grp * 4 + p[j * 2 + 1]);
                    if (k >= 3) { int t = h; h = a; a = t; }
                    Game g = game(l, r, h, a, grp * 2 + j);
                    g.group = "Gruppe " + (char) ('A' + grp);
                }
            }
        }
    }

    private void knockOut(League l) {
        String[] names = {"Viertelfinale", "Halbfinale", "Finale"};
        List<Integer> in = new ArrayList<>(l.members);
        for (int k = 0; k < 3; k++) {
            Round r = round(l, k, l.phase + k, names[k]);
            List<Integer> out = new ArrayList<>();
            for (int j = 0; j < in.size() / 2; j++) {
                Game g = game(l, r, in.get(2 * j), in.get(2 * j + 1), j);
                if (l.type == 1 && g.hs == g.as) { g.hx = g.hs + 1; g.ax = g.as; g.method = "n.V."; }
                out.add(winner(g));
            }
            in = out;
        }
    }

    private void friendlies(League l) {
        int[] days = {l.phase - 4, l.phase, l.phase + 5};
        for (int k = 0; k < 3; k++) {
            Round r = round(l, k, days[k], today.plusDays(days[k]).toString());
            for (int j = 0; j < 3; j++) game(l, r, l.members.get((j * 2 + k) % 6), l.members.get((j * 2 + 1 + 2 * k) % 6), j);
        }
    }

    // ---------------------------------------------------------------- events

    private Event event(int type, long start, int len, String gi, String gt, int[] st) {
        Event e = new Event();
        e.id = nextEvent++; e.type = type; e.start = start; e.len = len; e.gi = gi; e.gt = gt; e.st = st;
        events.add(e);
        return e;
    }

    private void gameEvent(Game g) {
        League l = g.league;
        String h = teamName(g.home), a = teamName(g.away);
        String what = g.type == 23 || g.type == 24 ? " vs. " : " - ";
        FightNight night = nightOf(g);
        Event e = event(g.type, night != null ? night.start : g.start - (g.type == 1 ? 15 : 0) * 60000L,
                night != null ? 240 : g.dur + 15, h + what + a,
                l.name + ", " + g.round.name + (g.group.isEmpty() ? "" : ", " + g.group), g.st);
        e.gtUs = l.name + ", " + a + " @ " + h;
        e.g = g.id; e.p = l.id; e.game = g;
        e.s = h + what + a;
        e.x = l.format.equals("RR") || l.format.equals("GR") ? 1 : 0;
        e.y = g.type == 23 || g.type == 24 ? 0 : 1;
        e.li = g.slot == 0 ? 1 : 0;
        e.hot = g.slot == 0 && (l.id == 1 || l.id == 4 || l.id == 5 || l.id == 90 || l.id == 91 || l.id == 53 || l.id == 23
                || l.id == 40 || l.id == 140 || l.id == 141 || (l.type == 8 && g.round.index == 2)) ? 1 : 0;
        g.ev = e;
    }

    private void extraEvents() {
        // magazines without game or league, on the regional and smaller stations
        String[][] mags = {{"Sportschau", "Fu\u00dfball-Bundesliga", "1"}, {"Das aktuelle Sportstudio", "Sport am Abend", "1"},
                {"Sport im Osten", "Magazin", "1"}, {"Sportclub", "Magazin", "1"}, {"Blickpunkt Sport", "Magazin", "1"},
                {"Sport inside", "Reportage", "1"}, {"Motorsport Magazin", "Motorsport", "7"}, {"Eishockey News", "Magazin", "4"},
                {"Basketball Weekly", "Magazin", "5"}, {"Handball-Magazin", "Magazin", "6"}, {"Golf Clubhouse", "Magazin", "10"},
                {"Tennis Magazin", "Magazin", "8"}};
        int[] magSt = {25, 26, 59, 66, 38, 56, 64, 67, 54, 57, 58, 39, 40, 44, 55, 63, 65, 68, 71, 72, 75, 79, 80, 81, 89, 90, 93, 34};
        int[][] magTimes = {{7, 0}, {11, 30}, {17, 15}, {22, 45}};
        for (int d = 0; d < 10; d++) {
            for (int k = 0; k < 4; k++) {
                String[] m = mags[(d * 4 + k) % mags.length];
                Event e = event(Integer.parseInt(m[2]), at(d, magTimes[k][0], magTimes[k][1]), k == 0 ? 60 : 45, m[0], m[1],
                        new int[]{magSt[(d * 4 + k) % magSt.length]});
                e.x = 0; e.y = 0;
            }
        }
        // today: one finished and one later entry around the server start
        event(1, rel(-240), 60, "Sport am Mittag", "Nachrichten", new int[]{73});
        event(1, rel(150), 30, "Sport aktuell", "Nachrichten", new int[]{73, 55});
        // league entries without a game (other-league info)
        Object[][] other = {{1, 4, "Bundesliga \u2013 Die Highlights", 25, new int[]{1, 4, 7}, 23, 15},
                {1, 1, "Premier League Magazin", 33, new int[]{2, 5, 8}, 9, 0},
                {4, 23, "NHL Highlights", 27, new int[]{0, 3, 6}, 8, 0},
                {18, 130, "Darts-Magazin", 46, new int[]{1, 5}, 18, 30},
                {13, 110, "Snooker-Magazin", 84, new int[]{4, 9}, 10, 0}};
        for (Object[] o : other) {
            for (int d : (int[]) o[4]) {
                League l = leagues.get((Integer) o[1]);
                Event e = event((Integer) o[0], at(d, (Integer) o[5], (Integer) o[6]), 45, (String) o[2], l.name, new int[]{(Integer) o[3]});
                e.p = l.id; e.s = (String) o[2]; e.x = 0; e.y = 0;
            }
        }
        // today: one entry running around the server start (live progress in the guide)
        event(1, rel(-30), 120, "Sport live", "Nachrichten", new int[]{73});
    }

    private void golf(League l) {
        for (int d = l.phase; d < l.phase + 4; d++) {
            Event e = event(10, at(d, l.id == 80 ? 11 : 9, 0), 480, l.name, (d - l.phase + 1) + ". Runde",
                    d == l.phase ? l.st : new int[]{l.st[0]});
            e.p = l.id; e.x = 0; e.y = 0; e.hot = d == l.phase + 3 ? 1 : 0;
        }
    }

    static final String[][] GP_NAMES = {{"Bahrain", "Sakhir", "251"}, {"Saudi-Arabien", "Dschidda", "251"},
            {"Australien", "Melbourne", "11"}, {"Japan", "Suzuka", "251"}, {"China", "Shanghai", "251"},
            {"USA", "Miami", "190"}, {"Italien", "Imola", "95"}, {"Monaco", "Monte Carlo", "63"}, {"Kanada", "Montreal", "33"},
            {"Spanien", "Barcelona", "167"}, {"\u00d6sterreich", "Spielberg", "12"}, {"Gro\u00dfbritannien", "Silverstone", "202"},
            {"Ungarn", "Budapest", "84"}, {"Belgien", "Spa", "251"}, {"Niederlande", "Zandvoort", "131"},
            {"Deutschland", "Sachsenring", "67"}, {"Brasilien", "S\u00e3o Paulo", "26"}, {"Frankreich", "Le Mans", "63"}};

    private void moto(League l) {
        int series = l.id == 100 ? 1 : 2, current = series == 1 ? 11 : 41, first = series == 1 ? 1 : 31;
        for (int n = 0; n < GP_NAMES.length; n++) {
            Gp gp = new Gp();
            gp.id = first + n; gp.series = series; gp.day = l.phase + 7 * (gp.id - current);
            gp.name = "Gro\u00dfer Preis von " + GP_NAMES[n][0]; gp.circuit = GP_NAMES[n][1];
            gp.country = Integer.parseInt(GP_NAMES[n][2]);
            gps.add(gp);
            String[][] sessions = series == 1
                    ? new String[][]{{"0", "11", "30", "1. Freies Training"}, {"0", "15", "0", "2. Freies Training"},
                        {"1", "15", "0", "Qualifying"}, {"2", "14", "10", "Rennen"}}
                    : new String[][]{{"0", "10", "0", "Training"}, {"1", "14", "10", "Qualifying"}, {"2", "13", "0", "Rennen"}};
            for (String[] s : sessions) {
                int d = gp.day + Integer.parseInt(s[0]);
                if (d < 0 || d > 9) continue;
                boolean race = s[3].equals("Rennen");
                Event e = event(7, at(d, Integer.parseInt(s[1]), Integer.parseInt(s[2])), race ? 150 : 75,
                        l.name + ": " + gp.name, s[3], race ? l.st : new int[]{l.st[1 % l.st.length]});
                e.mi = series; e.i = gp.id; e.p = l.id; e.hot = race ? 1 : 0; e.li = 1;
            }
        }
    }

    static final String[] TOWNS = {"Lille", "Dunkerque", "Calais", "Rouen", "Caen", "Rennes", "Nantes", "Tours", "Limoges",
            "Bordeaux", "Pau", "Tourmalet", "Toulouse", "Carcassonne", "Montpellier", "N\u00eemes", "Gap", "Brian\u00e7on",
            "Alpe d'Huez", "Annecy", "Dijon", "Paris"};

    private void cycling(League l) {
        for (int k = 1; k <= 21; k++) {
            Stage s = new Stage();
            s.id = 100 + k; s.no = k; s.day = k - 9; s.from = TOWNS[k - 1]; s.to = TOWNS[k];
            s.km = 150 + (k * 37) % 90; s.kind = k == 1 || k == 20 ? 4 : k >= 11 && k <= 13 || k == 18 || k == 19 ? 3 : k % 5 == 0 ? 2 : 1;
            stages.add(s);
            if (s.day < 0 || s.day > 9) continue;
            Event e = event(14, at(s.day, 13, 0), 270, l.name, k + ". Etappe: " + s.from + " - " + s.to,
                    s.kind == 3 ? l.st : new int[]{l.st[k % 2]});
            e.ci = 1; e.i = s.id; e.p = l.id; e.hot = s.kind == 3 ? 1 : 0; e.li = 1;
        }
    }

    private void fights(League l) {
        boolean mma = l.format.equals("MMA");
        int[] days = mma ? new int[]{-7, 0, 7} : new int[]{-6, 2, 9};
        String[][] places = mma ? new String[][]{{"UFC 301", "Las Vegas", "190"}, {"UFC Fight Night", "Paris", "63"}, {"UFC 302", "New York", "190"}}
                : new String[][]{{"Boxgala Hamburg", "Hamburg", "67"}, {"Fight Night Wien", "Wien", "12"}, {"WM-Nacht M\u00fcnchen", "M\u00fcnchen", "67"}};
        for (int k = 0; k < 3; k++) {
            FightNight f = new FightNight();
            f.id = l.id * 10 + k + 1; f.league = l.id; f.day = days[k]; f.name = places[k][0]; f.place = places[k][1];
            f.country = Integer.parseInt(places[k][2]); f.promoter = mma ? "UFC" : "Sauerland Promotion";
            f.start = days[k] == 0 ? rel(-60) : at(days[k], mma ? 2 : 22, 0);
            Round r = round(l, k, days[k], f.name);
            int base = (mma ? 7101 : 7001) + k * 8;
            for (int j = 0; j < 4; j++) {
                Game g = game(l, r, player(base + 2 * j, l.type).id, player(base + 2 * j + 1, l.type).id, j);
                g.start = f.start + (3 - j) * 45 * 60000L;
                g.st = j == 0 ? l.st : new int[0];
                f.fights.add(g);
            }
            fightNights.add(f);
        }
    }

    private void winter(League l) {
        String[][] plan;
        switch (l.id) {
            case 150: plan = new String[][]{{"-6", "Abfahrt", "4", "Kitzb\u00fchel", "12"}, {"-4", "Super-G", "3", "Wengen", "173"},
                    {"0", "Riesenslalom", "2", "S\u00f6lden", "12"}, {"2", "Slalom", "1", "Schladming", "12"},
                    {"5", "Abfahrt", "4", "Garmisch", "67"}, {"8", "Kombination", "5", "Bormio", "95"}}; break;
            case 154: plan = new String[][]{{"-5", "Slalom", "1", "Flachau", "12"}, {"1", "Riesenslalom", "2", "Semmering", "12"},
                    {"4", "Super-G", "3", "St. Moritz", "173"}, {"7", "Abfahrt", "4", "Cortina", "95"}}; break;
            case 151: plan = new String[][]{{"-3", "Gro\u00dfschanze", "8", "Oberstdorf", "67"}, {"1", "Normalschanze", "9", "Innsbruck", "12"},
                    {"3", "Gro\u00dfschanze", "8", "Bischofshofen", "12"}, {"6", "Skifliegen", "28", "Planica", "162"}}; break;
            case 152: plan = new String[][]{{"-2", "Sprint", "19", "Hochfilzen", "12"}, {"0", "Verfolgung", "21", "Oberhof", "67"},
                    {"2", "Massenstart", "20", "Ruhpolding", "67"}, {"5", "Einzel", "17", "Antholz", "95"}, {"7", "Staffel", "23", "Oslo", "137"}}; break;
            default: plan = new String[][]{{"-1", "Sprint", "30", "Davos", "173"}, {"4", "15 km", "31", "Lahti", "251"},
                    {"9", "Skiathlon", "32", "Falun", "171"}};
        }
        int type = l.type;
        for (int k = 0; k < plan.length; k++) {
            Race r = new Race();
            r.id = l.id * 100 + k + 1; r.league = l.id; r.type = type; r.day = Integer.parseInt(plan[k][0]);
            r.disc = plan[k][1]; r.wID = Integer.parseInt(plan[k][2]); r.place = plan[k][3]; r.country = Integer.parseInt(plan[k][4]);
            r.women = l.id == 154;
            boolean twoRuns = r.disc.endsWith("lalom") || type == 36;
            r.start = r.day == 0 ? rel(type == 35 ? -180 : -30) : at(r.day, type == 36 ? 16 : 10, r.women ? 30 : 0);
            r.run2 = twoRuns ? r.start + 210 * 60000L : 0;
            races.add(r);
            if (r.day < 0 || r.day > 9) continue;
            String who = type == 35 ? (r.women ? " Damen" : " Herren") : "";
            Event e = event(type, r.start, 90, typeName.get(type) + ": " + r.place, r.disc + who + (twoRuns ? (type == 36 ? ", 1. Durchgang" : ", 1. Lauf") : ""), l.st);
            e.p = l.id; e.x = 0; e.y = 0; e.hot = type == 35 ? 1 : 0; e.li = 1;
            if (twoRuns) {
                Event e2 = event(type, r.run2, 90, e.gi, r.disc + who + (type == 36 ? ", Finaldurchgang" : ", 2. Lauf"), new int[]{l.st[0]});
                e2.p = l.id; e2.x = 0; e2.y = 0;
            }
        }
    }

    // ---------------------------------------------------------------- lookups

    Event eventById(int id) {
        for (Event e : events) if (e.id == id) return e;
        return null;
    }

    List<Event> eventsOfGame(int gameID) {
        List<Event> r = new ArrayList<>();
        for (Event e : events) if (e.g == gameID) r.add(e);
        return r;
    }

    Gp gp(int id) {
        for (Gp g : gps) if (g.id == id) return g;
        return null;
    }

    Race race(int id) {
        for (Race r : races) if (r.id == id) return r;
        return null;
    }

    FightNight nightOf(Game g) {
        for (FightNight f : fightNights) if (f.fights.contains(g)) return f;
        return null;
    }
}
