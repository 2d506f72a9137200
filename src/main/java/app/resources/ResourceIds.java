/*
 * Holds fixed integer tables and no behaviour: each int array is a set of ids, and each int
 * constant named after an array gives an offset inside that array, so a caller reads one entry as
 * STYLEABLE_11[STYLEABLE_11_INDEX_3], which yields 2130969068. The class has no methods and no
 * instance state. The arrays are built once, in the static initializer, when the class is first
 * initialized, while the offset constants are compile-time constants copied into the code that
 * uses them. Arrays and offsets are tied together only by their names, so nothing checks that an
 * offset lies inside its array. Many ids recur in several arrays at differing offsets.
 */
package app.resources;

/**
 * Attribute id sets for styled views, each followed by the positions of its attributes within the set.
 */
public final class ResourceIds {
    /**
     * Twenty-nine ids with no offset constants after them, so an entry's offset has to be counted
     * by hand. For example, 2130969068 sits at offset 12 here, but the same id is at offset 3 in
     * STYLEABLE_11, at 2 in STYLEABLE_22 and at 8 in STYLEABLE_101. An offset therefore means
     * something only for the array it was counted in.
     */
    public static final int[] STYLEABLE_1 = new int[]{2130968659, 2130968667, 2130968668, 2130968934, 2130968935,
            2130968936, 2130968937, 2130968938, 2130968939, 2130969012, 2130969035, 2130969036, 2130969068, 2130969220,
            2130969228, 2130969238, 2130969239, 2130969243, 2130969262, 2130969286, 2130969419, 2130969583, 2130969650,
            2130969662, 2130969663, 2130969877, 2130969881, 2130970021, 2130970035};
    /**
     * A one-id set. Its id, 16842931, also opens STYLEABLE_43, STYLEABLE_68 and STYLEABLE_101.
     * Each array initializer allocates its own array object, so these arrays share values but not
     * storage, and comparing any two of them with == gives false.
     */
    public static final int[] STYLEABLE_2 = new int[]{16842931};
    /**
     * Another one-id set, readable only at offset 0. Its id, 16843071, is also at offset 0 of
     * STYLEABLE_27, while in STYLEABLE_135 it sits at offset 4.
     */
    public static final int[] STYLEABLE_3 = new int[]{16843071};
    /**
     * A zero-length set. A for-each loop over it runs no iterations, and reading any index, even
     * 0, throws ArrayIndexOutOfBoundsException. STYLEABLE_14 is declared the same way, but new
     * int[0] allocates a fresh object each time, so the two empty arrays are distinct objects.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    /**
     * Six ids, five of which also appear in STYLEABLE_1; only 2130968848 does not. The shared ids
     * sit at other offsets there: 2130969881 is at offset 4 here and at 26 in STYLEABLE_1, and
     * 2130969220 is at 3 here and at 13 there.
     */
    public static final int[] STYLEABLE_5 = new int[]{2130968659, 2130968667, 2130968848, 2130969220, 2130969881,
            2130970035};
    public static final int[] STYLEABLE_6 = new int[]{2130969111, 2130969269};
    /**
     * Opens with 16842994, which is also offset 1 of STYLEABLE_128 and of STYLEABLE_142.
     * STYLEABLE_128 names that offset STYLEABLE_128_INDEX_1. Here the offset has no constant and
     * is simply 0.
     */
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968752, 2130968755, 2130969407, 2130969408,
            2130969579, 2130969806, 2130969824};
    /**
     * Holds the same six ids, in the same order, as STYLEABLE_123. Arrays.equals on the pair
     * returns true, while == returns false, because each initializer creates its own array.
     */
    public static final int[] STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its second id, 16843161, is the first id of STYLEABLE_10 and the only id of STYLEABLE_124.
     * The same value is therefore read at offset 1 here and at offset 0 in those two sets.
     */
    public static final int[] STYLEABLE_9 = new int[]{16842960, 16843161};
    public static final int[] STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};

    /**
     * Nine ids with an offset constant for every offset from 0 through 8, so the highest constant
     * equals STYLEABLE_11.length - 1. The constants are plain literals, not lookups. Inserting an
     * id before an existing one would move that id to a new offset while its constant kept the old
     * value.
     */
    public static final int[] STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130969068, 2130969112,
            2130969393, 2130969394, 2130969395, 2130969866};
    /**
     * Each constant below equals the number in its own name. As compile-time constants they are
     * copied into the calling classes when those are compiled, so a changed value takes effect
     * there only once those classes are recompiled. Reading one of them does not initialize this
     * class, whereas reading an array field does.
     */
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int STYLEABLE_11_INDEX_8 = 8;

    /**
     * Offsets stay dense even where the ids do not: the ids come in two adjacent pairs,
     * 2130969857/2130969858 and 2130969862/2130969863, yet 2130969862 sits at offset 2, right
     * after 2130969858 at offset 1.
     */
    public static final int[] STYLEABLE_12 = new int[]{2130969857, 2130969858, 2130969862, 2130969863};

    /**
     * Worked case of the offset rule: if an id were inserted at offset 1, 2130969390 would move to
     * offset 3, but STYLEABLE_13_INDEX_2 would still be 2 and would then read 2130969389.
     */
    public static final int[] STYLEABLE_13 = new int[]{2130969388, 2130969389, 2130969390};
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_13_INDEX_2 = 2;

    /**
     * Like STYLEABLE_4 it has length 0, so code that indexes it without first checking its length
     * fails at run time.
     */
    public static final int[] STYLEABLE_14 = new int[0];
    public static final int[] STYLEABLE_15 = new int[]{16843033, 2130969846, 2130970018, 2130970019};
    /**
     * Its first id, 16843074, is at offset 2 of STYLEABLE_126. Neither array has offset constants,
     * so each offset must be counted separately.
     */
    public static final int[] STYLEABLE_16 = new int[]{16843074, 2130970011, 2130970012, 2130970013};
    /**
     * Every entry in this set belongs to the smaller numeric band. Sets such as STYLEABLE_19 list
     * ids of this band first and the larger ones after them.
     */
    public static final int[] STYLEABLE_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * Twenty-two ids with no offset constants. Its last two ids, 2130969925 and 2130969981, are
     * also the last two of STYLEABLE_130, where they sit at offsets 14 and 15 and only offset 14
     * has a constant.
     */
    public static final int[] STYLEABLE_18 = new int[]{16842804, 2130968651, 2130968652, 2130968653, 2130968654,
            2130968655, 2130969049, 2130969050, 2130969051, 2130969052, 2130969054, 2130969055, 2130969056, 2130969057,
            2130969072, 2130969148, 2130969184, 2130969193, 2130969313, 2130969397, 2130969925, 2130969981};
    /**
     * A set of 127 ids, with two smaller-band ids first and 125 larger ones after them, and no
     * offset constants. Any single entry must be located by counting or by searching the array at
     * run time.
     */
    public static final int[] STYLEABLE_19 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
            2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968614, 2130968621, 2130968622, 2130968623, 2130968624, 2130968649, 2130968718,
            2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968757, 2130968758, 2130968793, 2130968804,
            2130968862, 2130968863, 2130968864, 2130968866, 2130968867, 2130968868, 2130968869, 2130968894, 2130968896,
            2130968918, 2130968950, 2130969032, 2130969033, 2130969034, 2130969038, 2130969043, 2130969061, 2130969062,
            2130969065, 2130969066, 2130969067, 2130969238, 2130969256, 2130969403, 2130969404, 2130969405, 2130969406,
            2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
            2130969611, 2130969612, 2130969613, 2130969649, 2130969651, 2130969670, 2130969672, 2130969673, 2130969674,
            2130969748, 2130969754, 2130969755, 2130969756, 2130969835, 2130969836, 2130969890, 2130969948, 2130969950,
            2130969951, 2130969952, 2130969954, 2130969955, 2130969956, 2130969957, 2130969969, 2130969970, 2130970039,
            2130970040, 2130970042, 2130970043, 2130970098, 2130970113, 2130970114, 2130970115, 2130970116, 2130970117,
            2130970118, 2130970119, 2130970120, 2130970121, 2130970122};

    /**
     * Twenty-two ids, ascending, with one constant for each offset from 0 to 21.
     * STYLEABLE_20[STYLEABLE_20_INDEX_21] reads the last id, 2130970096. An offset of 22 would
     * fall outside the array and throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_20 = new int[]{2130968660, 2130968671, 2130968672, 2130968673, 2130968674,
            2130968675, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684,
            2130968685, 2130969240, 2130969241, 2130969502, 2130969590, 2130969592, 2130970095, 2130970096};
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_20_INDEX_2 = 2;
    public static final int STYLEABLE_20_INDEX_3 = 3;
    public static final int STYLEABLE_20_INDEX_4 = 4;
    public static final int STYLEABLE_20_INDEX_5 = 5;
    public static final int STYLEABLE_20_INDEX_6 = 6;
    public static final int STYLEABLE_20_INDEX_7 = 7;
    public static final int STYLEABLE_20_INDEX_8 = 8;
    public static final int STYLEABLE_20_INDEX_9 = 9;
    public static final int STYLEABLE_20_INDEX_10 = 10;
    public static final int STYLEABLE_20_INDEX_11 = 11;
    public static final int STYLEABLE_20_INDEX_12 = 12;
    public static final int STYLEABLE_20_INDEX_13 = 13;
    public static final int STYLEABLE_20_INDEX_14 = 14;
    public static final int STYLEABLE_20_INDEX_15 = 15;
    public static final int STYLEABLE_20_INDEX_16 = 16;
    public static final int STYLEABLE_20_INDEX_17 = 17;
    public static final int STYLEABLE_20_INDEX_18 = 18;
    public static final int STYLEABLE_20_INDEX_19 = 19;
    public static final int STYLEABLE_20_INDEX_20 = 20;
    public static final int STYLEABLE_20_INDEX_21 = 21;

    /**
     * Offsets 1 through 8 have constants, but offset 0, which holds 16843065, has none. A caller
     * wanting that entry indexes 0 directly.
     */
    public static final int[] STYLEABLE_21 = new int[]{16843065, 2130969225, 2130969264, 2130969519, 2130969799,
            2130969801, 2130970052, 2130970055, 2130970060};
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_2 = 2;
    public static final int STYLEABLE_21_INDEX_3 = 3;
    public static final int STYLEABLE_21_INDEX_4 = 4;
    public static final int STYLEABLE_21_INDEX_5 = 5;
    public static final int STYLEABLE_21_INDEX_6 = 6;
    public static final int STYLEABLE_21_INDEX_7 = 7;
    public static final int STYLEABLE_21_INDEX_8 = 8;

    /**
     * Seventeen ids with no offset constants. 2130969604, 2130969606 and 2130969607 sit here at
     * offsets 13, 14 and 15, but at 17, 18 and 19 in STYLEABLE_24, so STYLEABLE_24's constants
     * cannot be reused on this array.
     */
    public static final int[] STYLEABLE_22 = new int[]{2130968620, 2130968669, 2130969068, 2130969130, 2130969131,
            2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969229, 2130969513, 2130969582, 2130969604,
            2130969606, 2130969607, 2130969697};

    /**
     * All three offsets have constants. The first id, 16843072, is also offset 1 of STYLEABLE_27,
     * where it follows 16843071.
     */
    public static final int[] STYLEABLE_23 = new int[]{16843072, 2130968924, 2130969280};
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_23_INDEX_2 = 2;

    /**
     * Twenty-four ids. Constants cover offsets 0 through 21 and 23. Offset 22, which holds
     * 2130969774, has none. That same id has no constant in STYLEABLE_29, STYLEABLE_49,
     * STYLEABLE_74, STYLEABLE_101 and STYLEABLE_132 either.
     */
    public static final int[] STYLEABLE_24 = new int[]{16843039, 16843040, 16843840, 2130968669, 2130968704,
            2130968705, 2130968706, 2130968707, 2130968708, 2130968710, 2130968711, 2130968712, 2130968713, 2130969200,
            2130969441, 2130969442, 2130969443, 2130969604, 2130969606, 2130969607, 2130969610, 2130969766, 2130969774,
            2130969798};
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_2 = 2;
    public static final int STYLEABLE_24_INDEX_3 = 3;
    public static final int STYLEABLE_24_INDEX_4 = 4;
    public static final int STYLEABLE_24_INDEX_5 = 5;
    public static final int STYLEABLE_24_INDEX_6 = 6;
    public static final int STYLEABLE_24_INDEX_7 = 7;
    public static final int STYLEABLE_24_INDEX_8 = 8;
    public static final int STYLEABLE_24_INDEX_9 = 9;
    public static final int STYLEABLE_24_INDEX_10 = 10;
    public static final int STYLEABLE_24_INDEX_11 = 11;
    public static final int STYLEABLE_24_INDEX_12 = 12;
    public static final int STYLEABLE_24_INDEX_13 = 13;
    public static final int STYLEABLE_24_INDEX_14 = 14;
    public static final int STYLEABLE_24_INDEX_15 = 15;
    public static final int STYLEABLE_24_INDEX_16 = 16;
    public static final int STYLEABLE_24_INDEX_17 = 17;
    public static final int STYLEABLE_24_INDEX_18 = 18;
    public static final int STYLEABLE_24_INDEX_19 = 19;
    public static final int STYLEABLE_24_INDEX_20 = 20;
    public static final int STYLEABLE_24_INDEX_21 = 21;
    /**
     * Reads the last id, 2130969798. With 24 entries, 23 is the highest valid offset.
     */
    public static final int STYLEABLE_24_INDEX_23 = 23;

    public static final int[] STYLEABLE_25 = new int[]{2130968626};
    public static final int[] STYLEABLE_26 = new int[]{2130969669, 2130969797};
    /**
     * Shares five ids with STYLEABLE_116 in the same relative order. 2130968940, 2130968941,
     * 2130968943, 2130968944 and 2130968946 sit at offsets 8 through 12 here, but at 0, 1, 3, 4
     * and 6 there, because STYLEABLE_116 also holds 2130968942 and 2130968945 between them.
     */
    public static final int[] STYLEABLE_27 = new int[]{16843071, 16843072, 2130968770, 2130968771, 2130968772,
            2130968774, 2130968775, 2130968776, 2130968940, 2130968941, 2130968943, 2130968944, 2130968946};
    public static final int[] STYLEABLE_28 = new int[]{16843016, 2130968790, 2130968791, 2130968792};

    /**
     * Forty-two ids. Constants cover every offset except 2 (16842904) and 38 (2130969774). The
     * same 16842904 is at offset 3 of STYLEABLE_130, where STYLEABLE_130_INDEX_3 does name it.
     */
    public static final int[] STYLEABLE_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968796, 2130968797, 2130968801, 2130968802, 2130968805, 2130968806, 2130968807, 2130968809,
            2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968820, 2130968821, 2130968822,
            2130968824, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130969084,
            2130969226, 2130969244, 2130969248, 2130969703, 2130969766, 2130969774, 2130969803, 2130969971,
            2130969989};
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_5 = 5;
    public static final int STYLEABLE_29_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_7 = 7;
    public static final int STYLEABLE_29_INDEX_8 = 8;
    public static final int STYLEABLE_29_INDEX_9 = 9;
    public static final int STYLEABLE_29_INDEX_10 = 10;
    public static final int STYLEABLE_29_INDEX_11 = 11;
    public static final int STYLEABLE_29_INDEX_12 = 12;
    public static final int STYLEABLE_29_INDEX_13 = 13;
    public static final int STYLEABLE_29_INDEX_14 = 14;
    public static final int STYLEABLE_29_INDEX_15 = 15;
    public static final int STYLEABLE_29_INDEX_16 = 16;
    public static final int STYLEABLE_29_INDEX_17 = 17;
    public static final int STYLEABLE_29_INDEX_18 = 18;
    public static final int STYLEABLE_29_INDEX_19 = 19;
    public static final int STYLEABLE_29_INDEX_20 = 20;
    public static final int STYLEABLE_29_INDEX_21 = 21;
    public static final int STYLEABLE_29_INDEX_22 = 22;
    public static final int STYLEABLE_29_INDEX_23 = 23;
    public static final int STYLEABLE_29_INDEX_24 = 24;
    public static final int STYLEABLE_29_INDEX_25 = 25;
    public static final int STYLEABLE_29_INDEX_26 = 26;
    public static final int STYLEABLE_29_INDEX_27 = 27;
    public static final int STYLEABLE_29_INDEX_28 = 28;
    public static final int STYLEABLE_29_INDEX_29 = 29;
    public static final int STYLEABLE_29_INDEX_30 = 30;
    public static final int STYLEABLE_29_INDEX_31 = 31;
    public static final int STYLEABLE_29_INDEX_32 = 32;
    public static final int STYLEABLE_29_INDEX_33 = 33;
    public static final int STYLEABLE_29_INDEX_34 = 34;
    public static final int STYLEABLE_29_INDEX_35 = 35;
    public static final int STYLEABLE_29_INDEX_36 = 36;
    public static final int STYLEABLE_29_INDEX_37 = 37;
    public static final int STYLEABLE_29_INDEX_39 = 39;
    public static final int STYLEABLE_29_INDEX_40 = 40;
    public static final int STYLEABLE_29_INDEX_41 = 41;

    /**
     * Seven ids with a constant for each offset from 0 to 6. Two of them, 2130969760 and
     * 2130969826, also appear in STYLEABLE_75, at different offsets.
     */
    public static final int[] STYLEABLE_30 = new int[]{2130968795, 2130968816, 2130968817, 2130968818, 2130969760,
            2130969825, 2130969826};
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_6 = 6;

    public static final int[] STYLEABLE_31 = new int[]{2130969265, 2130969267, 2130969268};
    public static final int STYLEABLE_31_INDEX_0 = 0;
    public static final int STYLEABLE_31_INDEX_1 = 1;
    public static final int STYLEABLE_31_INDEX_2 = 2;

    public static final int[] STYLEABLE_32 = new int[]{2130968837, 2130968840};
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_1 = 1;

    /**
     * Its middle id, 2130969482, is named here by STYLEABLE_33_INDEX_1 = 1, while STYLEABLE_107
     * holds the same id alone under STYLEABLE_107_INDEX_0 = 0.
     */
    public static final int[] STYLEABLE_33 = new int[]{2130968838, 2130969482, 2130969761};
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_33_INDEX_2 = 2;

    /**
     * Twenty-four ids with a constant for every offset from 0 through 23, so each entry can be
     * reached by name and STYLEABLE_34_INDEX_23 reads the last one, 2130970038.
     */
    public static final int[] STYLEABLE_34 = new int[]{2130968853, 2130968854, 2130968855, 2130968948, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969129, 2130969195,
            2130969506, 2130969735, 2130969737, 2130969867, 2130970021, 2130970023, 2130970024, 2130970031, 2130970034,
            2130970038};
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_34_INDEX_1 = 1;
    public static final int STYLEABLE_34_INDEX_2 = 2;
    public static final int STYLEABLE_34_INDEX_3 = 3;
    public static final int STYLEABLE_34_INDEX_4 = 4;
    public static final int STYLEABLE_34_INDEX_5 = 5;
    public static final int STYLEABLE_34_INDEX_6 = 6;
    public static final int STYLEABLE_34_INDEX_7 = 7;
    public static final int STYLEABLE_34_INDEX_8 = 8;
    public static final int STYLEABLE_34_INDEX_9 = 9;
    public static final int STYLEABLE_34_INDEX_10 = 10;
    public static final int STYLEABLE_34_INDEX_11 = 11;
    public static final int STYLEABLE_34_INDEX_12 = 12;
    public static final int STYLEABLE_34_INDEX_13 = 13;
    public static final int STYLEABLE_34_INDEX_14 = 14;
    public static final int STYLEABLE_34_INDEX_15 = 15;
    public static final int STYLEABLE_34_INDEX_16 = 16;
    public static final int STYLEABLE_34_INDEX_17 = 17;
    public static final int STYLEABLE_34_INDEX_18 = 18;
    public static final int STYLEABLE_34_INDEX_19 = 19;
    public static final int STYLEABLE_34_INDEX_20 = 20;
    public static final int STYLEABLE_34_INDEX_21 = 21;
    public static final int STYLEABLE_34_INDEX_22 = 22;
    public static final int STYLEABLE_34_INDEX_23 = 23;

    public static final int[] STYLEABLE_35 = new int[]{2130969326, 2130969327};
    public static final int STYLEABLE_35_INDEX_0 = 0;
    public static final int STYLEABLE_35_INDEX_1 = 1;

    /**
     * Its first id, 16843173, also opens STYLEABLE_58 and is at offset 2 of STYLEABLE_98, where
     * STYLEABLE_98_INDEX_2 names it.
     */
    public static final int[] STYLEABLE_36 = new int[]{16843173, 16843551, 16844359, 2130968627, 2130969309};
    /**
     * Opens with the same two ids as STYLEABLE_79, 16843015 and 2130968749. Its third id,
     * 2130968761, is at offset 2 here but at offset 5 in STYLEABLE_79, where it has no constant.
     */
    public static final int[] STYLEABLE_37 = new int[]{16843015, 2130968749, 2130968761, 2130968762};
    /**
     * A large set with no offset constants. Its first id, 16842948, also opens STYLEABLE_39,
     * STYLEABLE_41, STYLEABLE_66, STYLEABLE_110 and STYLEABLE_141, and it is offset 1 of
     * STYLEABLE_67.
     */
    public static final int[] STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968631, 2130968634, 2130968699, 2130968700, 2130968701, 2130968789, 2130968929, 2130968930,
            2130969048, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969216, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
            2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
            2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352,
            2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
            2130969381, 2130969382, 2130969383, 2130969386, 2130969391, 2130969569, 2130969570, 2130969621, 2130969637,
            2130969647, 2130969664, 2130969665, 2130969666, 2130970063, 2130970065, 2130970067, 2130970103};
    /**
     * Shares the run of ids from 2130969328 through 2130969345 with STYLEABLE_38 and STYLEABLE_41.
     * The entries before the run differ, so it starts at a different offset in each: 2130969328 is
     * at offset 55 in STYLEABLE_38, 57 here and 59 in STYLEABLE_41.
     */
    public static final int[] STYLEABLE_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968699,
            2130968700, 2130968701, 2130968789, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968926,
            2130968929, 2130968930, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969182, 2130969216, 2130969320, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
            2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
            2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
            2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969386, 2130969387, 2130969391};
    public static final int[] STYLEABLE_40 = new int[]{2130968932, 2130969643};
    /**
     * Does not contain 2130969346 or 2130969369, both of which STYLEABLE_38 and STYLEABLE_39 hold.
     * Searching this array for either id finds no offset.
     */
    public static final int[] STYLEABLE_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968699, 2130968700, 2130968701, 2130968789,
            2130968925, 2130968929, 2130968930, 2130969031, 2130969048, 2130969164, 2130969165, 2130969166, 2130969167,
            2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969216, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
            2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969347, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
            2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
            2130969368, 2130969370, 2130969371, 2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969386, 2130969391, 2130969569, 2130969570,
            2130969621, 2130969637, 2130969647, 2130969666, 2130970065, 2130970067};
    public static final int[] STYLEABLE_42 = new int[]{2130969308, 2130969865};
    public static final int[] STYLEABLE_43 = new int[]{16842931, 2130969323, 2130969324, 2130969325, 2130969374,
            2130969384, 2130969385};
    public static final int[] STYLEABLE_44 = new int[]{2130968647, 2130969006, 2130969007, 2130969008, 2130969009,
            2130969010, 2130969011, 2130969013, 2130969014, 2130969015, 2130969517};
    public static final int[] STYLEABLE_45 = new int[]{2130968645, 2130968646, 2130968686, 2130968861, 2130969053,
            2130969199, 2130969834, 2130969996};
    /**
     * A one-id set. Its id, 2130969068, also appears in STYLEABLE_1, STYLEABLE_11, STYLEABLE_22,
     * STYLEABLE_47, STYLEABLE_49, STYLEABLE_74, STYLEABLE_99, STYLEABLE_101, STYLEABLE_113 and
     * STYLEABLE_120, at offsets that vary from set to set.
     */
    public static final int[] STYLEABLE_46 = new int[]{2130969068};
    public static final int[] STYLEABLE_47 = new int[]{2130968852, 2130969068, 2130969122, 2130969123, 2130969226,
            2130969803, 2130969816};

    public static final int[] STYLEABLE_48 = new int[]{2130968702, 2130968703};
    public static final int STYLEABLE_48_INDEX_0 = 0;
    public static final int STYLEABLE_48_INDEX_1 = 1;

    /**
     * Seventeen ids. Constants cover offsets 0 through 12, 15 and 16. Offsets 13 and 14, which
     * hold 2130969766 and 2130969774, have no constants.
     */
    public static final int[] STYLEABLE_49 = new int[]{16842766, 2130968669, 2130968670, 2130968717, 2130969068,
            2130969084, 2130969137, 2130969138, 2130969226, 2130969242, 2130969505, 2130969658, 2130969703, 2130969766,
            2130969774, 2130969803, 2130970084};
    public static final int STYLEABLE_49_INDEX_0 = 0;
    public static final int STYLEABLE_49_INDEX_1 = 1;
    public static final int STYLEABLE_49_INDEX_2 = 2;
    public static final int STYLEABLE_49_INDEX_3 = 3;
    public static final int STYLEABLE_49_INDEX_4 = 4;
    public static final int STYLEABLE_49_INDEX_5 = 5;
    public static final int STYLEABLE_49_INDEX_6 = 6;
    public static final int STYLEABLE_49_INDEX_7 = 7;
    public static final int STYLEABLE_49_INDEX_8 = 8;
    public static final int STYLEABLE_49_INDEX_9 = 9;
    public static final int STYLEABLE_49_INDEX_10 = 10;
    public static final int STYLEABLE_49_INDEX_11 = 11;
    public static final int STYLEABLE_49_INDEX_12 = 12;
    public static final int STYLEABLE_49_INDEX_15 = 15;
    public static final int STYLEABLE_49_INDEX_16 = 16;

    /**
     * STYLEABLE_50_INDEX_0 and STYLEABLE_48_INDEX_0 are both 0 and both read 2130968702, because
     * that id opens both arrays. The match holds only as long as neither array gains an entry in
     * front of it.
     */
    public static final int[] STYLEABLE_50 = new int[]{2130968702};
    public static final int STYLEABLE_50_INDEX_0 = 0;

    public static final int[] STYLEABLE_51 = new int[]{2130969297, 2130969398};
    public static final int STYLEABLE_51_INDEX_0 = 0;
    public static final int STYLEABLE_51_INDEX_1 = 1;

    public static final int[] STYLEABLE_52 = new int[]{2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
            2130969190, 2130969191};
    public static final int[] STYLEABLE_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969183,
            2130969192, 2130969193, 2130969194, 2130970073};

    /**
     * All three offsets have constants. The two smaller-band ids come before the single larger
     * one, 2130969197, at offset 2.
     */
    public static final int[] STYLEABLE_54 = new int[]{16843017, 16843264, 2130969197};
    public static final int STYLEABLE_54_INDEX_0 = 0;
    public static final int STYLEABLE_54_INDEX_1 = 1;
    public static final int STYLEABLE_54_INDEX_2 = 2;

    /**
     * STYLEABLE_56 holds this set minus its middle id, 16842960. As a result, 16842961 sits at
     * offset 2 here but at offset 1 in STYLEABLE_56.
     */
    public static final int[] STYLEABLE_55 = new int[]{16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_56 = new int[]{16842755, 16842961};
    public static final int[] STYLEABLE_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Its first id, 16843173, also opens STYLEABLE_36. Neither set has offset constants.
     */
    public static final int[] STYLEABLE_58 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_59 = new int[]{2130968629, 2130968714, 2130968741, 2130968949, 2130969003,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969601, 2130969714, 2130969720, 2130969730,
            2130970105};
    /**
     * These seven ids match, in the same order, offsets 14 through 20 of STYLEABLE_24. Every
     * offset here is therefore 14 less: STYLEABLE_24_INDEX_17 reads 2130969604 there, while the
     * same id is at offset 3 here.
     */
    public static final int[] STYLEABLE_60 = new int[]{2130969441, 2130969442, 2130969443, 2130969604, 2130969606,
            2130969607, 2130969610};
    public static final int[] STYLEABLE_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969005, 2130969198, 2130969569, 2130969571,
            2130970063, 2130970065, 2130970067};
    /**
     * Twenty-one ids. Offsets 0 through 15 hold the same ids as STYLEABLE_64, but the tail
     * differs: this set ends 2130970107 through 2130970111, and that one ends 2130970106 through
     * 2130970110. So 2130970107 is at offset 16 here and at 17 there.
     */
    public static final int[] STYLEABLE_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969005, 2130969198, 2130969569, 2130969571, 2130970065,
            2130970067, 2130970107, 2130970108, 2130970109, 2130970110, 2130970111};
    public static final int[] STYLEABLE_63 = new int[]{2130969005, 2130969048, 2130969198, 2130969306, 2130969571,
            2130969621, 2130969624, 2130969625, 2130969626, 2130969627, 2130969827, 2130970065};
    public static final int[] STYLEABLE_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969005, 2130969198, 2130969569, 2130969571, 2130970065,
            2130970067, 2130970106, 2130970107, 2130970108, 2130970109, 2130970110};
    public static final int[] STYLEABLE_65 = new int[]{2130969198, 2130969571, 2130969572, 2130969573, 2130969593,
            2130969595, 2130969596, 2130970069, 2130970070, 2130970071, 2130970100, 2130970101, 2130970102};
    /**
     * Opens with 16842948, like STYLEABLE_38, STYLEABLE_39 and STYLEABLE_41. It has no offset
     * constants, so entries are reached by counted offsets or by search.
     */
    public static final int[] STYLEABLE_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968699, 2130968700, 2130968701, 2130968789, 2130968929, 2130968930,
            2130969216, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
            2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
            2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969363,
            2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
            2130969373, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
            2130969383, 2130969386, 2130969391, 2130969504, 2130969508, 2130969518, 2130969522};
    /**
     * Here 16842948 is at offset 1 rather than 0, because 16842927 comes before it.
     */
    public static final int[] STYLEABLE_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969036,
            2130969041, 2130969509, 2130969802};
    public static final int[] STYLEABLE_68 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_69 = new int[]{2130969261, 2130969266};
    public static final int[] STYLEABLE_70 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_71 = new int[]{2130968662, 2130968663, 2130968664, 2130968665};
    public static final int[] STYLEABLE_72 = new int[]{2130969454, 2130969455, 2130969456, 2130969457, 2130969458,
            2130969459};

    /**
     * Six ids with a constant for each offset from 0 to 5. The two smaller-band ids take offsets 0
     * and 1.
     */
    public static final int[] STYLEABLE_73 = new int[]{16843296, 16843916, 2130969820, 2130969821, 2130969822,
            2130969823};
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_73_INDEX_2 = 2;
    public static final int STYLEABLE_73_INDEX_3 = 3;
    public static final int STYLEABLE_73_INDEX_4 = 4;
    public static final int STYLEABLE_73_INDEX_5 = 5;

    /**
     * Twenty-two ids. Constants cover offsets 0 through 16 and 19 through 21. Offsets 17 and 18,
     * holding 2130969766 and 2130969774, have none. STYLEABLE_74_INDEX_9 reads 2130969068, the
     * same id STYLEABLE_11_INDEX_3 reads in its own array.
     */
    public static final int[] STYLEABLE_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968669, 2130968670, 2130968959, 2130969068, 2130969243, 2130969245, 2130969246, 2130969247, 2130969249,
            2130969250, 2130969703, 2130969766, 2130969774, 2130969868, 2130969869, 2130970037};
    public static final int STYLEABLE_74_INDEX_0 = 0;
    public static final int STYLEABLE_74_INDEX_1 = 1;
    public static final int STYLEABLE_74_INDEX_2 = 2;
    public static final int STYLEABLE_74_INDEX_3 = 3;
    public static final int STYLEABLE_74_INDEX_4 = 4;
    public static final int STYLEABLE_74_INDEX_5 = 5;
    public static final int STYLEABLE_74_INDEX_6 = 6;
    public static final int STYLEABLE_74_INDEX_7 = 7;
    public static final int STYLEABLE_74_INDEX_8 = 8;
    public static final int STYLEABLE_74_INDEX_9 = 9;
    public static final int STYLEABLE_74_INDEX_10 = 10;
    public static final int STYLEABLE_74_INDEX_11 = 11;
    public static final int STYLEABLE_74_INDEX_12 = 12;
    public static final int STYLEABLE_74_INDEX_13 = 13;
    public static final int STYLEABLE_74_INDEX_14 = 14;
    public static final int STYLEABLE_74_INDEX_15 = 15;
    public static final int STYLEABLE_74_INDEX_16 = 16;
    public static final int STYLEABLE_74_INDEX_19 = 19;
    public static final int STYLEABLE_74_INDEX_20 = 20;
    public static final int STYLEABLE_74_INDEX_21 = 21;

    /**
     * 2130969760 and 2130969826 sit at offsets 2 and 3 here but at offsets 4 and 6 of
     * STYLEABLE_30, so STYLEABLE_75_INDEX_2 and STYLEABLE_30_INDEX_4 name the same id under
     * different numbers.
     */
    public static final int[] STYLEABLE_75 = new int[]{16842766, 2130968794, 2130969760, 2130969826};
    public static final int STYLEABLE_75_INDEX_0 = 0;
    public static final int STYLEABLE_75_INDEX_1 = 1;
    public static final int STYLEABLE_75_INDEX_2 = 2;
    public static final int STYLEABLE_75_INDEX_3 = 3;

    /**
     * Ten ids. Offsets 0 (16843277) and 5 (2130969588) have no constants. The largest literals
     * here, such as 2130970129, are still below Integer.MAX_VALUE (2147483647), so they compile as
     * int without a long suffix.
     */
    public static final int[] STYLEABLE_76 = new int[]{16843277, 2130969016, 2130969017, 2130969018, 2130969019,
            2130969588, 2130969671, 2130970127, 2130970128, 2130970129};
    public static final int STYLEABLE_76_INDEX_1 = 1;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int STYLEABLE_76_INDEX_3 = 3;
    public static final int STYLEABLE_76_INDEX_4 = 4;
    public static final int STYLEABLE_76_INDEX_6 = 6;
    public static final int STYLEABLE_76_INDEX_7 = 7;
    public static final int STYLEABLE_76_INDEX_8 = 8;
    public static final int STYLEABLE_76_INDEX_9 = 9;

    /**
     * Ten ids, each offset with a constant. Its first four, 16843191 through 16843194, also appear
     * in STYLEABLE_74, one offset later, at offsets 1 through 4.
     */
    public static final int[] STYLEABLE_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969278,
            2130969290, 2130969291, 2130969298, 2130969299, 2130969303};
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_77_INDEX_3 = 3;
    public static final int STYLEABLE_77_INDEX_4 = 4;
    public static final int STYLEABLE_77_INDEX_5 = 5;
    public static final int STYLEABLE_77_INDEX_6 = 6;
    public static final int STYLEABLE_77_INDEX_7 = 7;
    public static final int STYLEABLE_77_INDEX_8 = 8;
    public static final int STYLEABLE_77_INDEX_9 = 9;

    public static final int[] STYLEABLE_78 = new int[]{16843237, 2130968773, 2130968796, 2130968798, 2130968799,
            2130968800, 2130968801, 2130969703, 2130969766, 2130969774, 2130969859, 2130969868, 2130969869};

    /**
     * Eleven ids. Every offset has a constant except 5, which holds 2130968761.
     * STYLEABLE_79_INDEX_10 reads the last id, 2130970086.
     */
    public static final int[] STYLEABLE_79 = new int[]{16843015, 2130968749, 2130968751, 2130968753, 2130968754,
            2130968761, 2130968788, 2130968803, 2130969085, 2130969092, 2130970086};
    public static final int STYLEABLE_79_INDEX_0 = 0;
    public static final int STYLEABLE_79_INDEX_1 = 1;
    public static final int STYLEABLE_79_INDEX_2 = 2;
    public static final int STYLEABLE_79_INDEX_3 = 3;
    public static final int STYLEABLE_79_INDEX_4 = 4;
    public static final int STYLEABLE_79_INDEX_6 = 6;
    public static final int STYLEABLE_79_INDEX_7 = 7;
    public static final int STYLEABLE_79_INDEX_8 = 8;
    public static final int STYLEABLE_79_INDEX_9 = 9;
    public static final int STYLEABLE_79_INDEX_10 = 10;

    public static final int[] STYLEABLE_80 = new int[]{2130969860, 2130969861};
    public static final int[] STYLEABLE_81 = new int[]{2130969037, 2130969039, 2130969040, 2130969042, 2130969314};

    /**
     * Both offsets have constants. STYLEABLE_82_INDEX_0 reads 2130968761, the id left without a
     * constant at offset 5 of STYLEABLE_79. STYLEABLE_82_INDEX_1 reads 2130970086, which
     * STYLEABLE_127 holds alone.
     */
    public static final int[] STYLEABLE_82 = new int[]{2130968761, 2130970086};
    public static final int STYLEABLE_82_INDEX_0 = 0;
    public static final int STYLEABLE_82_INDEX_1 = 1;

    /**
     * Holds exactly the pair 2130969766, 2130969774, both named here. Several larger sets contain
     * the same adjacent pair without naming those offsets.
     */
    public static final int[] STYLEABLE_83 = new int[]{2130969766, 2130969774};
    public static final int STYLEABLE_83_INDEX_0 = 0;
    public static final int STYLEABLE_83_INDEX_1 = 1;

    public static final int[] STYLEABLE_84 = new int[]{2130969999, 2130970000, 2130970001, 2130970056, 2130970057,
            2130970058};

    /**
     * Differs from STYLEABLE_86 only at offset 0. Offsets 1 and 2 hold the same ids in both, so
     * the INDEX_1 and INDEX_2 constants of the two sets read equal values.
     */
    public static final int[] STYLEABLE_85 = new int[]{16843958, 16844159, 2130969397};
    public static final int STYLEABLE_85_INDEX_0 = 0;
    public static final int STYLEABLE_85_INDEX_1 = 1;
    public static final int STYLEABLE_85_INDEX_2 = 2;

    public static final int[] STYLEABLE_86 = new int[]{16842804, 16844159, 2130969397};
    public static final int STYLEABLE_86_INDEX_0 = 0;
    public static final int STYLEABLE_86_INDEX_1 = 1;
    public static final int STYLEABLE_86_INDEX_2 = 2;

    public static final int[] STYLEABLE_87 = new int[]{2130968839, 2130969307};
    public static final int STYLEABLE_87_INDEX_0 = 0;
    public static final int STYLEABLE_87_INDEX_1 = 1;

    /**
     * Five ids, each offset with a constant. 2130969582 is at offset 2 here and at offset 12 in
     * STYLEABLE_22.
     */
    public static final int[] STYLEABLE_88 = new int[]{2130969420, 2130969422, 2130969582, 2130969878, 2130970022};
    public static final int STYLEABLE_88_INDEX_0 = 0;
    public static final int STYLEABLE_88_INDEX_1 = 1;
    public static final int STYLEABLE_88_INDEX_2 = 2;
    public static final int STYLEABLE_88_INDEX_3 = 3;
    public static final int STYLEABLE_88_INDEX_4 = 4;

    /**
     * Its first five ids, 16842766 through 16843231, all appear in STYLEABLE_90, but at offsets 1,
     * 2, 4, 5 and 6 there, instead of 0 through 4 here.
     */
    public static final int[] STYLEABLE_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613,
            2130968628, 2130968933, 2130969249, 2130969250, 2130969591, 2130969800, 2130970045};
    public static final int[] STYLEABLE_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969656, 2130969870};
    public static final int[] STYLEABLE_92 = new int[]{2130969523, 2130969524, 2130969525, 2130969526, 2130969527,
            2130969528};
    public static final int[] STYLEABLE_93 = new int[]{2130968631, 2130968634, 2130969048, 2130969568, 2130969570,
            2130969621, 2130969664, 2130969665, 2130969666, 2130970065};
    public static final int[] STYLEABLE_94 = new int[]{2130969594, 2130969597};
    public static final int[] STYLEABLE_95 = new int[]{2130968638, 2130969004, 2130969320, 2130969529, 2130969569,
            2130969804};
    public static final int[] STYLEABLE_96 = new int[]{2130969020, 2130969321};
    public static final int[] STYLEABLE_97 = new int[]{2130969922, 2130969923, 2130969924};

    /**
     * Five ids, each offset with a constant. Offset 4 holds 2130969766, which some other sets
     * leave without a constant.
     */
    public static final int[] STYLEABLE_98 = new int[]{16843093, 16843097, 16843173, 2130969440, 2130969766};
    public static final int STYLEABLE_98_INDEX_0 = 0;
    public static final int STYLEABLE_98_INDEX_1 = 1;
    public static final int STYLEABLE_98_INDEX_2 = 2;
    public static final int STYLEABLE_98_INDEX_3 = 3;
    public static final int STYLEABLE_98_INDEX_4 = 4;

    /**
     * Fourteen ids with a constant for each offset from 0 to 13. 2130969068 is at offset 1 here,
     * so STYLEABLE_99_INDEX_1 reads it.
     */
    public static final int[] STYLEABLE_99 = new int[]{2130968669, 2130969068, 2130969276, 2130969277, 2130969282,
            2130969283, 2130969287, 2130969288, 2130969289, 2130969301, 2130969302, 2130969303, 2130969312,
            2130969512};
    public static final int STYLEABLE_99_INDEX_0 = 0;
    public static final int STYLEABLE_99_INDEX_1 = 1;
    public static final int STYLEABLE_99_INDEX_2 = 2;
    public static final int STYLEABLE_99_INDEX_3 = 3;
    public static final int STYLEABLE_99_INDEX_4 = 4;
    public static final int STYLEABLE_99_INDEX_5 = 5;
    public static final int STYLEABLE_99_INDEX_6 = 6;
    public static final int STYLEABLE_99_INDEX_7 = 7;
    public static final int STYLEABLE_99_INDEX_8 = 8;
    public static final int STYLEABLE_99_INDEX_9 = 9;
    public static final int STYLEABLE_99_INDEX_10 = 10;
    public static final int STYLEABLE_99_INDEX_11 = 11;
    public static final int STYLEABLE_99_INDEX_12 = 12;
    public static final int STYLEABLE_99_INDEX_13 = 13;

    public static final int[] STYLEABLE_100 = new int[]{2130969219, 2130969285, 2130969514, 2130969604, 2130969610};

    /**
     * Thirty-five ids. Constants cover offsets 0 through 27 and 30 through 34. Offsets 28 and 29,
     * holding 2130969766 and 2130969774, have none.
     */
    public static final int[] STYLEABLE_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968720,
            2130969039, 2130969040, 2130969059, 2130969068, 2130969219, 2130969277, 2130969279, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969300, 2130969303, 2130969304, 2130969512, 2130969766, 2130969774, 2130969871, 2130969872,
            2130969873, 2130969874, 2130970046};
    public static final int STYLEABLE_101_INDEX_0 = 0;
    public static final int STYLEABLE_101_INDEX_1 = 1;
    public static final int STYLEABLE_101_INDEX_2 = 2;
    public static final int STYLEABLE_101_INDEX_3 = 3;
    public static final int STYLEABLE_101_INDEX_4 = 4;
    public static final int STYLEABLE_101_INDEX_5 = 5;
    public static final int STYLEABLE_101_INDEX_6 = 6;
    public static final int STYLEABLE_101_INDEX_7 = 7;
    public static final int STYLEABLE_101_INDEX_8 = 8;
    public static final int STYLEABLE_101_INDEX_9 = 9;
    public static final int STYLEABLE_101_INDEX_10 = 10;
    public static final int STYLEABLE_101_INDEX_11 = 11;
    public static final int STYLEABLE_101_INDEX_12 = 12;
    public static final int STYLEABLE_101_INDEX_13 = 13;
    public static final int STYLEABLE_101_INDEX_14 = 14;
    public static final int STYLEABLE_101_INDEX_15 = 15;
    public static final int STYLEABLE_101_INDEX_16 = 16;
    public static final int STYLEABLE_101_INDEX_17 = 17;
    public static final int STYLEABLE_101_INDEX_18 = 18;
    public static final int STYLEABLE_101_INDEX_19 = 19;
    public static final int STYLEABLE_101_INDEX_20 = 20;
    public static final int STYLEABLE_101_INDEX_21 = 21;
    public static final int STYLEABLE_101_INDEX_22 = 22;
    public static final int STYLEABLE_101_INDEX_23 = 23;
    public static final int STYLEABLE_101_INDEX_24 = 24;
    public static final int STYLEABLE_101_INDEX_25 = 25;
    public static final int STYLEABLE_101_INDEX_26 = 26;
    public static final int STYLEABLE_101_INDEX_27 = 27;
    public static final int STYLEABLE_101_INDEX_30 = 30;
    public static final int STYLEABLE_101_INDEX_31 = 31;
    public static final int STYLEABLE_101_INDEX_32 = 32;
    public static final int STYLEABLE_101_INDEX_33 = 33;
    public static final int STYLEABLE_101_INDEX_34 = 34;

    public static final int[] STYLEABLE_102 = new int[]{2130968836, 2130969921};
    public static final int[] STYLEABLE_103 = new int[]{2130968648, 2130969045, 2130969046, 2130969047, 2130969396,
            2130969499, 2130969507, 2130969574, 2130969586, 2130969599, 2130969713, 2130969839, 2130969840, 2130969841,
            2130969842, 2130969843, 2130970047, 2130970048, 2130970049};
    public static final int[] STYLEABLE_104 = new int[]{16843126, 16843465, 2130969600};
    public static final int[] STYLEABLE_105 = new int[]{2130969856};
    public static final int[] STYLEABLE_106 = new int[]{16842972, 16843551, 2130969362, 2130969569, 2130970103};

    public static final int[] STYLEABLE_107 = new int[]{2130969482};
    public static final int STYLEABLE_107_INDEX_0 = 0;

    public static final int[] STYLEABLE_108 = new int[]{2130969520, 2130970094};
    public static final int[] STYLEABLE_109 = new int[]{2130969603, 2130969609};
    /**
     * Twelve ids with no constants, opening with 16842948 like STYLEABLE_38 and STYLEABLE_141.
     */
    public static final int[] STYLEABLE_110 = new int[]{16842948, 16842987, 16842993, 2130969142, 2130969143,
            2130969144, 2130969145, 2130969146, 2130969322, 2130969702, 2130969833, 2130969847};

    /**
     * A one-id set whose constant, STYLEABLE_111_INDEX_0, is 0. The same holds for STYLEABLE_112
     * below, with its own id.
     */
    public static final int[] STYLEABLE_111 = new int[]{2130969271};
    public static final int STYLEABLE_111_INDEX_0 = 0;

    public static final int[] STYLEABLE_112 = new int[]{2130968709};
    public static final int STYLEABLE_112_INDEX_0 = 0;

    /**
     * Opens with 16842804, as STYLEABLE_114 does. 16843087 is at offset 1 here, at 3 in
     * STYLEABLE_114 and at 2 in STYLEABLE_128, where STYLEABLE_128_INDEX_2 names it.
     */
    public static final int[] STYLEABLE_113 = new int[]{16842804, 16843087, 16843088, 2130969024, 2130969026,
            2130969068, 2130969196, 2130969227, 2130969582, 2130969868, 2130969869, 2130970020};
    public static final int[] STYLEABLE_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968632, 2130968633, 2130968650, 2130968841, 2130968923, 2130969025, 2130969201, 2130969219,
            2130969227, 2130969251, 2130969319, 2130969667, 2130969668, 2130969744, 2130969745, 2130969747, 2130969875,
            2130969885, 2130970085, 2130970104};

    /**
     * Ten ids with a constant for each offset from 0 to 9. The ids run 2130968954 to 2130968958
     * and then 2130968960 to 2130968964, so the second group starts at offset 5.
     */
    public static final int[] STYLEABLE_115 = new int[]{2130968954, 2130968955, 2130968956, 2130968957, 2130968958,
            2130968960, 2130968961, 2130968962, 2130968963, 2130968964};
    public static final int STYLEABLE_115_INDEX_0 = 0;
    public static final int STYLEABLE_115_INDEX_1 = 1;
    public static final int STYLEABLE_115_INDEX_2 = 2;
    public static final int STYLEABLE_115_INDEX_3 = 3;
    public static final int STYLEABLE_115_INDEX_4 = 4;
    public static final int STYLEABLE_115_INDEX_5 = 5;
    public static final int STYLEABLE_115_INDEX_6 = 6;
    public static final int STYLEABLE_115_INDEX_7 = 7;
    public static final int STYLEABLE_115_INDEX_8 = 8;
    public static final int STYLEABLE_115_INDEX_9 = 9;

    /**
     * Eleven ids. Offsets 7 and 8, holding 2130969766 and 2130969774, have no constants. Offsets 9
     * and 10 are named again.
     */
    public static final int[] STYLEABLE_116 = new int[]{2130968940, 2130968941, 2130968942, 2130968943, 2130968944,
            2130968945, 2130968946, 2130969766, 2130969774, 2130969868, 2130969869};
    public static final int STYLEABLE_116_INDEX_0 = 0;
    public static final int STYLEABLE_116_INDEX_1 = 1;
    public static final int STYLEABLE_116_INDEX_2 = 2;
    public static final int STYLEABLE_116_INDEX_3 = 3;
    public static final int STYLEABLE_116_INDEX_4 = 4;
    public static final int STYLEABLE_116_INDEX_5 = 5;
    public static final int STYLEABLE_116_INDEX_6 = 6;
    public static final int STYLEABLE_116_INDEX_9 = 9;
    public static final int STYLEABLE_116_INDEX_10 = 10;

    /**
     * Only offsets 2 through 6 have constants. Offsets 0 and 1 (16843039, 16843040) and 7
     * (2130969774) have none.
     */
    public static final int[] STYLEABLE_117 = new int[]{16843039, 16843040, 16843840, 2130968669, 2130968704,
            2130968953, 2130969766, 2130969774};
    public static final int STYLEABLE_117_INDEX_2 = 2;
    public static final int STYLEABLE_117_INDEX_3 = 3;
    public static final int STYLEABLE_117_INDEX_4 = 4;
    public static final int STYLEABLE_117_INDEX_5 = 5;
    public static final int STYLEABLE_117_INDEX_6 = 6;

    /**
     * Twenty-five ids with no offset constants. Its first id, 16842766, also opens STYLEABLE_49,
     * STYLEABLE_75 and STYLEABLE_132.
     */
    public static final int[] STYLEABLE_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969217,
            2130969218, 2130969310, 2130969311, 2130969521, 2130969997, 2130969998, 2130970002, 2130970003, 2130970004,
            2130970008, 2130970009, 2130970010, 2130970014, 2130970015, 2130970016, 2130970052, 2130970053, 2130970054,
            2130970059};
    public static final int[] STYLEABLE_119 = new int[]{2130969829, 2130969830, 2130969831};

    /**
     * Ten ids, all named. Unlike several other sets, this one names the pair 2130969766 and
     * 2130969774, at offsets 8 and 9.
     */
    public static final int[] STYLEABLE_120 = new int[]{16843039, 2130968612, 2130968635, 2130968666, 2130968669,
            2130968670, 2130969068, 2130969500, 2130969766, 2130969774};
    public static final int STYLEABLE_120_INDEX_0 = 0;
    public static final int STYLEABLE_120_INDEX_1 = 1;
    public static final int STYLEABLE_120_INDEX_2 = 2;
    public static final int STYLEABLE_120_INDEX_3 = 3;
    public static final int STYLEABLE_120_INDEX_4 = 4;
    public static final int STYLEABLE_120_INDEX_5 = 5;
    public static final int STYLEABLE_120_INDEX_6 = 6;
    public static final int STYLEABLE_120_INDEX_7 = 7;
    public static final int STYLEABLE_120_INDEX_8 = 8;
    public static final int STYLEABLE_120_INDEX_9 = 9;

    /**
     * 16843126 is at offset 1 here and at offset 0 of STYLEABLE_104. Neither set has constants.
     */
    public static final int[] STYLEABLE_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969650};
    public static final int[] STYLEABLE_122 = new int[]{16842960, 2130968931};
    /**
     * Same content and order as STYLEABLE_8, but a separate array object.
     */
    public static final int[] STYLEABLE_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its only id, 16843161, is offset 1 of STYLEABLE_9 and offset 0 of STYLEABLE_10.
     */
    public static final int[] STYLEABLE_124 = new int[]{16843161};
    public static final int[] STYLEABLE_125 = new int[]{2130969027};
    public static final int[] STYLEABLE_126 = new int[]{16843044, 16843045, 16843074, 2130969805, 2130969838,
            2130969888, 2130969889, 2130969891, 2130970005, 2130970006, 2130970007, 2130970051, 2130970061,
            2130970062};
    public static final int[] STYLEABLE_127 = new int[]{2130970086};

    /**
     * Three smaller-band ids, all named. 16842754 is also offset 0 of STYLEABLE_90, and 16842994
     * opens STYLEABLE_7.
     */
    public static final int[] STYLEABLE_128 = new int[]{16842754, 16842994, 16843087};
    public static final int STYLEABLE_128_INDEX_0 = 0;
    public static final int STYLEABLE_128_INDEX_1 = 1;
    public static final int STYLEABLE_128_INDEX_2 = 2;

    /**
     * Twenty-seven ids, each offset with a constant. The ids ascend but skip 2130969914 and
     * 2130969917, so from offset 23 onward an offset no longer equals the id minus 2130969892.
     */
    public static final int[] STYLEABLE_129 = new int[]{2130969892, 2130969893, 2130969894, 2130969895, 2130969896,
            2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905,
            2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969915,
            2130969916, 2130969918, 2130969919, 2130969920};
    public static final int STYLEABLE_129_INDEX_0 = 0;
    public static final int STYLEABLE_129_INDEX_1 = 1;
    public static final int STYLEABLE_129_INDEX_2 = 2;
    public static final int STYLEABLE_129_INDEX_3 = 3;
    public static final int STYLEABLE_129_INDEX_4 = 4;
    public static final int STYLEABLE_129_INDEX_5 = 5;
    public static final int STYLEABLE_129_INDEX_6 = 6;
    public static final int STYLEABLE_129_INDEX_7 = 7;
    public static final int STYLEABLE_129_INDEX_8 = 8;
    public static final int STYLEABLE_129_INDEX_9 = 9;
    public static final int STYLEABLE_129_INDEX_10 = 10;
    public static final int STYLEABLE_129_INDEX_11 = 11;
    public static final int STYLEABLE_129_INDEX_12 = 12;
    public static final int STYLEABLE_129_INDEX_13 = 13;
    public static final int STYLEABLE_129_INDEX_14 = 14;
    public static final int STYLEABLE_129_INDEX_15 = 15;
    public static final int STYLEABLE_129_INDEX_16 = 16;
    public static final int STYLEABLE_129_INDEX_17 = 17;
    public static final int STYLEABLE_129_INDEX_18 = 18;
    public static final int STYLEABLE_129_INDEX_19 = 19;
    public static final int STYLEABLE_129_INDEX_20 = 20;
    public static final int STYLEABLE_129_INDEX_21 = 21;
    public static final int STYLEABLE_129_INDEX_22 = 22;
    public static final int STYLEABLE_129_INDEX_23 = 23;
    public static final int STYLEABLE_129_INDEX_24 = 24;
    public static final int STYLEABLE_129_INDEX_25 = 25;
    public static final int STYLEABLE_129_INDEX_26 = 26;

    /**
     * Sixteen ids. Offsets 0 through 10, 12 and 14 have constants. Offsets 11 (16844165), 13
     * (2130969193) and 15 (2130969981) have none.
     */
    public static final int[] STYLEABLE_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969184, 2130969193, 2130969925,
            2130969981};
    public static final int STYLEABLE_130_INDEX_0 = 0;
    public static final int STYLEABLE_130_INDEX_1 = 1;
    public static final int STYLEABLE_130_INDEX_2 = 2;
    public static final int STYLEABLE_130_INDEX_3 = 3;
    public static final int STYLEABLE_130_INDEX_4 = 4;
    public static final int STYLEABLE_130_INDEX_5 = 5;
    public static final int STYLEABLE_130_INDEX_6 = 6;
    public static final int STYLEABLE_130_INDEX_7 = 7;
    public static final int STYLEABLE_130_INDEX_8 = 8;
    public static final int STYLEABLE_130_INDEX_9 = 9;
    public static final int STYLEABLE_130_INDEX_10 = 10;
    public static final int STYLEABLE_130_INDEX_12 = 12;
    public static final int STYLEABLE_130_INDEX_14 = 14;

    /**
     * A one-id set, reached by its single constant, STYLEABLE_131_INDEX_0 = 0.
     */
    public static final int[] STYLEABLE_131 = new int[]{2130969976};
    public static final int STYLEABLE_131_INDEX_0 = 0;

    /**
     * Seventy-two ids. Constants cover offsets 0 through 59 and 62 through 71. Offsets 60 and 61
     * hold 2130969766 and 2130969774 and have no constants, so STYLEABLE_132_INDEX_71 reads the
     * last id, 2130969884.
     */
    public static final int[] STYLEABLE_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732,
            2130968733, 2130968734, 2130968735, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973,
            2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969113, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969234, 2130969235, 2130969236, 2130969237, 2130969616, 2130969617,
            2130969618, 2130969619, 2130969620, 2130969640, 2130969641, 2130969642, 2130969653, 2130969654, 2130969655,
            2130969766, 2130969774, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855,
            2130969882, 2130969883, 2130969884};
    public static final int STYLEABLE_132_INDEX_0 = 0;
    public static final int STYLEABLE_132_INDEX_1 = 1;
    public static final int STYLEABLE_132_INDEX_2 = 2;
    public static final int STYLEABLE_132_INDEX_3 = 3;
    public static final int STYLEABLE_132_INDEX_4 = 4;
    public static final int STYLEABLE_132_INDEX_5 = 5;
    public static final int STYLEABLE_132_INDEX_6 = 6;
    public static final int STYLEABLE_132_INDEX_7 = 7;
    public static final int STYLEABLE_132_INDEX_8 = 8;
    public static final int STYLEABLE_132_INDEX_9 = 9;
    public static final int STYLEABLE_132_INDEX_10 = 10;
    public static final int STYLEABLE_132_INDEX_11 = 11;
    public static final int STYLEABLE_132_INDEX_12 = 12;
    public static final int STYLEABLE_132_INDEX_13 = 13;
    public static final int STYLEABLE_132_INDEX_14 = 14;
    public static final int STYLEABLE_132_INDEX_15 = 15;
    public static final int STYLEABLE_132_INDEX_16 = 16;
    public static final int STYLEABLE_132_INDEX_17 = 17;
    public static final int STYLEABLE_132_INDEX_18 = 18;
    public static final int STYLEABLE_132_INDEX_19 = 19;
    public static final int STYLEABLE_132_INDEX_20 = 20;
    public static final int STYLEABLE_132_INDEX_21 = 21;
    public static final int STYLEABLE_132_INDEX_22 = 22;
    public static final int STYLEABLE_132_INDEX_23 = 23;
    public static final int STYLEABLE_132_INDEX_24 = 24;
    public static final int STYLEABLE_132_INDEX_25 = 25;
    public static final int STYLEABLE_132_INDEX_26 = 26;
    public static final int STYLEABLE_132_INDEX_27 = 27;
    public static final int STYLEABLE_132_INDEX_28 = 28;
    public static final int STYLEABLE_132_INDEX_29 = 29;
    public static final int STYLEABLE_132_INDEX_30 = 30;
    public static final int STYLEABLE_132_INDEX_31 = 31;
    public static final int STYLEABLE_132_INDEX_32 = 32;
    public static final int STYLEABLE_132_INDEX_33 = 33;
    public static final int STYLEABLE_132_INDEX_34 = 34;
    public static final int STYLEABLE_132_INDEX_35 = 35;
    public static final int STYLEABLE_132_INDEX_36 = 36;
    public static final int STYLEABLE_132_INDEX_37 = 37;
    public static final int STYLEABLE_132_INDEX_38 = 38;
    public static final int STYLEABLE_132_INDEX_39 = 39;
    public static final int STYLEABLE_132_INDEX_40 = 40;
    public static final int STYLEABLE_132_INDEX_41 = 41;
    public static final int STYLEABLE_132_INDEX_42 = 42;
    public static final int STYLEABLE_132_INDEX_43 = 43;
    public static final int STYLEABLE_132_INDEX_44 = 44;
    public static final int STYLEABLE_132_INDEX_45 = 45;
    public static final int STYLEABLE_132_INDEX_46 = 46;
    public static final int STYLEABLE_132_INDEX_47 = 47;
    public static final int STYLEABLE_132_INDEX_48 = 48;
    public static final int STYLEABLE_132_INDEX_49 = 49;
    public static final int STYLEABLE_132_INDEX_50 = 50;
    public static final int STYLEABLE_132_INDEX_51 = 51;
    public static final int STYLEABLE_132_INDEX_52 = 52;
    public static final int STYLEABLE_132_INDEX_53 = 53;
    public static final int STYLEABLE_132_INDEX_54 = 54;
    public static final int STYLEABLE_132_INDEX_55 = 55;
    public static final int STYLEABLE_132_INDEX_56 = 56;
    public static final int STYLEABLE_132_INDEX_57 = 57;
    public static final int STYLEABLE_132_INDEX_58 = 58;
    public static final int STYLEABLE_132_INDEX_59 = 59;
    public static final int STYLEABLE_132_INDEX_62 = 62;
    public static final int STYLEABLE_132_INDEX_63 = 63;
    public static final int STYLEABLE_132_INDEX_64 = 64;
    public static final int STYLEABLE_132_INDEX_65 = 65;
    public static final int STYLEABLE_132_INDEX_66 = 66;
    public static final int STYLEABLE_132_INDEX_67 = 67;
    public static final int STYLEABLE_132_INDEX_68 = 68;
    public static final int STYLEABLE_132_INDEX_69 = 69;
    public static final int STYLEABLE_132_INDEX_70 = 70;
    public static final int STYLEABLE_132_INDEX_71 = 71;

    /**
     * Three ids, all named. 16842804 opens this set and also STYLEABLE_17, STYLEABLE_18,
     * STYLEABLE_29, STYLEABLE_86, STYLEABLE_113, STYLEABLE_114 and STYLEABLE_135.
     */
    public static final int[] STYLEABLE_133 = new int[]{16842804, 2130969082, 2130969083};
    public static final int STYLEABLE_133_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_2 = 2;

    /**
     * A large set with no offset constants, opening with 16842927 and 16843072.
     */
    public static final int[] STYLEABLE_134 = new int[]{16842927, 16843072, 2130968750, 2130968849, 2130968850,
            2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130969419, 2130969421, 2130969501,
            2130969512, 2130969580, 2130969581, 2130969650, 2130969877, 2130969879, 2130969880, 2130970021, 2130970025,
            2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970032, 2130970033};
    public static final int[] STYLEABLE_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968669};
    /**
     * Twelve ids: nine consecutive smaller-band ids from 16843552 to 16843560, then 16843770,
     * 16843840 and 2130970063.
     */
    public static final int[] STYLEABLE_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130970063};
    public static final int[] STYLEABLE_137 = new int[]{16842960, 2130968656, 2130968927, 2130968928, 2130969063,
            2130969321, 2130969566, 2130969621, 2130969848, 2130970064, 2130970066};
    /**
     * Its first id, 2130968931, is offset 1 of STYLEABLE_122.
     */
    public static final int[] STYLEABLE_138 = new int[]{2130968931, 2130969693, 2130969694, 2130969695, 2130969696};
    public static final int[] STYLEABLE_139 = new int[]{16842752, 16842970, 2130969605, 2130969608, 2130969995};
    /**
     * 2130968669 and 2130968670 sit at offsets 1 and 2 here, at 1 and 2 of STYLEABLE_49, at 6 and
     * 7 of STYLEABLE_74, and at 4 and 5 of STYLEABLE_120.
     */
    public static final int[] STYLEABLE_140 = new int[]{16842964, 2130968669, 2130968670};
    public static final int[] STYLEABLE_141 = new int[]{16842948};
    /**
     * The last set. 16842960 is at offset 0 here and recurs in STYLEABLE_9, STYLEABLE_38,
     * STYLEABLE_55, STYLEABLE_89, STYLEABLE_90, STYLEABLE_122 and STYLEABLE_137.
     */
    public static final int[] STYLEABLE_142 = new int[]{16842960, 16842994, 16842995};
}
