/**
 * Holds a fixed table of item data: one row of eleven integers per item index, plus a separate
 * array of name strings. The constructor fills both from literals. Callers then read the public
 * fields directly by index.
 */
public final class ItemTable {

    /**
     * Indexed first by item number 0 to 101, then by column 0 to 10. Every row built below has
     * exactly eleven values. The field is public and mutable, so a write into a row is seen by
     * every other reader.
     */
    public int[][] itemStats;
    /**
     * Holds 30 strings, set by the literal at the end of the constructor. Its length is
     * independent of the row count of itemStats, so code indexing both must bound each array by
     * its own length.
     */
    public String[] itemNames;

    public ItemTable(Stage stage) {
        // Only the outer dimension is sized here. Each row stays null until it is assigned below,
        // so reading a row that was never assigned hits a null reference.
        itemStats = new int[102][];
        // Rows 0 to 23 are the only rows with a nonzero column 0, which climbs by 5 from 5 to 100,
        // then by 10 to 130, and ends at 135. Column 10 is 4 in this whole block, and column 7
        // steps 50, 90, 130, 180, 230, 300 every four rows.
        itemStats[0] = new int[]{5, 0, 0, 0, 0, 0, 0, 50, 0, 0, 4};
        itemStats[1] = new int[]{10, 0, 0, 0, 0, 0, 0, 50, 0, 0, 4};
        itemStats[2] = new int[]{15, 0, 0, 0, 0, 0, 0, 50, 0, 0, 4};
        itemStats[3] = new int[]{20, 0, 0, 0, 0, 0, 0, 50, 0, 0, 4};
        itemStats[4] = new int[]{25, 0, 0, 0, 0, 0, 0, 90, 0, 0, 4};
        itemStats[5] = new int[]{30, 0, 0, 0, 0, 0, 0, 90, 0, 0, 4};
        itemStats[6] = new int[]{35, 0, 0, 0, 0, 0, 0, 90, 0, 0, 4};
        itemStats[7] = new int[]{40, 0, 0, 0, 0, 0, 0, 90, 0, 0, 4};
        itemStats[8] = new int[]{45, 0, 0, 0, 0, 0, 0, 130, 0, 0, 4};
        itemStats[9] = new int[]{50, 0, 0, 0, 0, 0, 0, 130, 0, 0, 4};
        itemStats[10] = new int[]{55, 0, 0, 0, 0, 0, 0, 130, 0, 10, 4};
        itemStats[11] = new int[]{60, 0, 0, 0, 0, 0, 0, 130, 0, 0, 4};
        itemStats[12] = new int[]{65, 0, 0, 0, 1, 0, 0, 180, 0, 0, 4};
        itemStats[13] = new int[]{70, 0, 2, 0, 2, 0, 0, 180, 0, 0, 4};
        itemStats[14] = new int[]{75, 0, 3, 0, 3, 1, 0, 180, 0, 10, 4};
        itemStats[15] = new int[]{80, 0, 0, 0, 0, 2, 0, 180, 0, 10, 4};
        itemStats[16] = new int[]{85, 0, 4, 0, 2, 2, 0, 230, 0, 15, 4};
        itemStats[17] = new int[]{90, 0, 5, 0, 2, 3, 0, 230, 0, 10, 4};
        itemStats[18] = new int[]{95, 0, 6, 0, 3, 4, 0, 230, 0, 20, 4};
        itemStats[19] = new int[]{100, 0, 6, 0, 3, 4, 0, 230, 0, 10, 4};
        itemStats[20] = new int[]{110, 0, 7, 0, 1, 5, 0, 300, 0, 0, 4};
        itemStats[21] = new int[]{120, 0, 8, 0, 3, 6, 0, 300, 0, 0, 4};
        itemStats[22] = new int[]{130, 0, 9, 0, 6, 7, 0, 300, 0, 0, 4};
        itemStats[23] = new int[]{135, 0, 9, 0, 6, 7, 0, 300, 0, 0, 4};
        // Rows 24 to 47 use column 1 instead, rising by 2 from 4 to 50, with column 10 fixed at 8.
        // Column 7 steps every four rows from 30 to 230 in increments of 40.
        itemStats[24] = new int[]{0, 4, 0, 0, 0, 0, 0, 30, 0, 0, 8};
        itemStats[25] = new int[]{0, 6, 0, 0, 0, 0, 0, 30, 0, 0, 8};
        itemStats[26] = new int[]{0, 8, 0, 0, 0, 0, 0, 30, 0, 0, 8};
        itemStats[27] = new int[]{0, 10, 0, 0, 1, 0, 0, 30, 0, 0, 8};
        itemStats[28] = new int[]{0, 12, 0, 0, 0, 0, 0, 70, 7, 0, 8};
        itemStats[29] = new int[]{0, 14, 0, 0, 0, 0, 0, 70, 0, 0, 8};
        itemStats[30] = new int[]{0, 16, 0, 0, 0, 0, 0, 70, 0, 0, 8};
        itemStats[31] = new int[]{0, 18, 0, 0, 1, 1, 0, 70, 5, 0, 8};
        itemStats[32] = new int[]{0, 20, 0, 0, 0, 0, 0, 110, 0, 0, 8};
        itemStats[33] = new int[]{0, 22, 0, 0, 0, 0, 0, 110, 0, 0, 8};
        itemStats[34] = new int[]{0, 24, 0, 0, 0, 1, 0, 110, 0, 0, 8};
        itemStats[35] = new int[]{0, 26, 0, 1, 1, 1, 0, 110, 0, 10, 8};
        itemStats[36] = new int[]{0, 28, 0, 0, 0, 0, 0, 150, 0, 0, 8};
        itemStats[37] = new int[]{0, 30, 0, 0, 0, 0, 0, 150, 0, 0, 8};
        itemStats[38] = new int[]{0, 32, 0, 0, 0, 0, 0, 150, 0, 0, 8};
        itemStats[39] = new int[]{0, 34, 0, 1, 1, 2, 0, 150, 0, 0, 8};
        itemStats[40] = new int[]{0, 36, 0, 0, 2, 3, 0, 190, 0, 0, 8};
        itemStats[41] = new int[]{0, 38, 0, 0, 3, 4, 0, 190, 0, 0, 8};
        itemStats[42] = new int[]{0, 40, 0, 1, 4, 5, 0, 190, 0, 0, 8};
        itemStats[43] = new int[]{0, 42, 0, 2, 5, 6, 0, 190, 0, 10, 8};
        itemStats[44] = new int[]{0, 44, 0, 3, 5, 6, 0, 230, 0, 0, 8};
        itemStats[45] = new int[]{0, 46, 0, 4, 6, 7, 0, 230, 0, 0, 8};
        itemStats[46] = new int[]{0, 48, 0, 5, 7, 8, 0, 230, 0, 0, 8};
        itemStats[47] = new int[]{0, 50, 0, 6, 8, 9, 0, 230, 0, 0, 8};
        // Rows 48 to 71 carry 12 in column 10. Column 1 rises by 1 through row 60 and by 2 through
        // row 67, with row 64 repeating 20. It then rises by 4, 3, 2 and 3 to reach 38.
        itemStats[48] = new int[]{0, 2, 0, 0, 0, 0, 0, 20, 0, 0, 12};
        itemStats[49] = new int[]{0, 3, 0, 0, 0, 0, 0, 20, 0, 0, 12};
        itemStats[50] = new int[]{0, 4, 0, 0, 0, 0, 0, 20, 0, 0, 12};
        itemStats[51] = new int[]{0, 5, 1, 0, 0, 0, 0, 20, 0, 0, 12};
        itemStats[52] = new int[]{0, 6, 0, 0, 0, 0, 0, 60, 0, 0, 12};
        itemStats[53] = new int[]{0, 7, 0, 0, 0, 0, 0, 60, 0, 0, 12};
        itemStats[54] = new int[]{0, 8, 0, 0, 0, 0, 0, 60, 0, 0, 12};
        itemStats[55] = new int[]{0, 9, 3, 0, 1, 0, 0, 60, 0, 0, 12};
        itemStats[56] = new int[]{0, 10, 0, 0, 0, 0, 0, 100, 0, 0, 12};
        itemStats[57] = new int[]{0, 11, 0, 0, 0, 0, 0, 100, 0, 0, 12};
        itemStats[58] = new int[]{0, 12, 0, 0, 0, 0, 0, 100, 0, 0, 12};
        itemStats[59] = new int[]{0, 13, 0, 0, 1, 1, 0, 100, 0, 0, 12};
        itemStats[60] = new int[]{0, 14, 0, 1, 0, 0, 0, 140, 0, 0, 12};
        itemStats[61] = new int[]{0, 16, 0, 2, 0, 0, 0, 140, 0, 0, 12};
        itemStats[62] = new int[]{0, 18, 0, 3, 0, 0, 0, 140, 0, 0, 12};
        itemStats[63] = new int[]{0, 20, 0, 4, 1, 2, 0, 140, 5, 0, 12};
        itemStats[64] = new int[]{0, 20, 0, 4, 2, 1, 0, 180, 0, 0, 12};
        itemStats[65] = new int[]{0, 22, 0, 5, 3, 2, 0, 180, 6, 0, 12};
        itemStats[66] = new int[]{0, 24, 0, 6, 4, 3, 0, 180, 8, 0, 12};
        itemStats[67] = new int[]{0, 26, 0, 7, 5, 4, 0, 180, 10, 0, 12};
        itemStats[68] = new int[]{0, 30, 0, 2, 6, 5, 0, 220, 0, 0, 12};
        itemStats[69] = new int[]{0, 33, 1, 3, 7, 6, 0, 220, 0, 0, 12};
        itemStats[70] = new int[]{0, 35, 2, 4, 8, 7, 0, 220, 0, 0, 12};
        itemStats[71] = new int[]{0, 38, 3, 5, 9, 8, 0, 220, 0, 0, 12};
        // Rows 72 to 95 use 16 in column 10. Column 7 steps 40, 80, 120, 170, 220, 280 every four
        // rows, and column 8 is nonzero in each row after row 72.
        itemStats[72] = new int[]{0, 8, 0, 0, 0, 0, 0, 40, 0, 0, 16};
        itemStats[73] = new int[]{0, 14, 0, 0, 0, 0, 0, 40, 4, 0, 16};
        itemStats[74] = new int[]{0, 18, 0, 0, 0, 0, 0, 40, 6, 0, 16};
        itemStats[75] = new int[]{0, 22, 0, 0, 0, 0, 0, 40, 8, 0, 16};
        itemStats[76] = new int[]{0, 26, 0, 0, 0, 0, 0, 80, 2, 2, 16};
        itemStats[77] = new int[]{0, 30, 0, 0, 0, 0, 0, 80, 4, 4, 16};
        itemStats[78] = new int[]{0, 34, 0, 0, 0, 0, 0, 80, 6, 6, 16};
        itemStats[79] = new int[]{0, 38, 0, 0, 0, 0, 0, 80, 8, 8, 16};
        itemStats[80] = new int[]{0, 42, 0, 0, 0, 0, 0, 120, 10, 0, 16};
        itemStats[81] = new int[]{0, 46, 0, 0, 0, 0, 0, 120, 15, 0, 16};
        itemStats[82] = new int[]{0, 50, 0, 0, 0, 0, 0, 120, 20, 0, 16};
        itemStats[83] = new int[]{0, 54, 0, 0, 0, 0, 0, 120, 25, 0, 16};
        itemStats[84] = new int[]{0, 60, 0, 0, 0, 0, 0, 170, 10, 5, 16};
        itemStats[85] = new int[]{0, 64, 0, 0, 0, 0, 0, 170, 15, 8, 16};
        itemStats[86] = new int[]{0, 68, 0, 0, 0, 0, 0, 170, 20, 12, 16};
        itemStats[87] = new int[]{0, 72, 0, 0, 0, 0, 0, 170, 25, 15, 16};
        itemStats[88] = new int[]{0, 76, 0, 1, 0, 0, 0, 220, 20, 0, 16};
        itemStats[89] = new int[]{0, 80, 0, 2, 1, 0, 0, 220, 30, 0, 16};
        itemStats[90] = new int[]{0, 84, 0, 3, 2, 1, 0, 220, 40, 0, 16};
        itemStats[91] = new int[]{0, 88, 0, 4, 3, 2, 0, 220, 50, 0, 16};
        itemStats[92] = new int[]{0, 92, 0, 5, 4, 3, 0, 280, 30, 0, 16};
        itemStats[93] = new int[]{0, 96, 0, 6, 5, 4, 0, 280, 50, 10, 16};
        itemStats[94] = new int[]{0, 100, 0, 7, 6, 5, 0, 280, 70, 20, 16};
        itemStats[95] = new int[]{0, 104, 0, 8, 7, 6, 0, 280, 90, 30, 16};
        // Rows 96 to 98 leave columns 0 through 6 and column 9 at zero and use 20 in column 10.
        // Row 97, for example, holds 280 in column 7 and 320 in column 8.
        itemStats[96] = new int[]{0, 0, 0, 0, 0, 0, 0, 80, 100, 0, 20};
        itemStats[97] = new int[]{0, 0, 0, 0, 0, 0, 0, 280, 320, 0, 20};
        itemStats[98] = new int[]{0, 0, 0, 0, 0, 0, 0, 560, 640, 0, 20};
        // Rows 99 to 101 follow the same shape but set column 9 instead of column 8, and use 21 in
        // column 10. Column 10 alone therefore separates these two three-row groups.
        itemStats[99] = new int[]{0, 0, 0, 0, 0, 0, 0, 100, 0, 80, 21};
        itemStats[100] = new int[]{0, 0, 0, 0, 0, 0, 0, 320, 0, 160, 21};
        itemStats[101] = new int[]{0, 0, 0, 0, 0, 0, 0, 640, 0, 380, 21};
        // Java resolves these escapes to ordinary characters at compile time. Nothing in the code
        // ties an index here to a row of itemStats.
        itemNames = new String[]{"\u56DE\u590D\u836F\u5C0F", "\u56DE\u590D\u836F\u4E2D", "\u56DE\u590D\u836F\u5927", "\u7518\u9732\u836F\u5C0F", "\u7518\u9732\u836F\u4E2D", "\u7518\u9732\u836F\u5927", "\u7EA2\u7F28\u67AA", "\u9525\u5929\u67AA", "\u53CC\u5203\u67AA", "\u65AD\u9B42\u67AA", "\u87BA\u65CB\u67AA", "\u4E7E\u5764\u67AA", "\u725B\u89D2\u76D4", "\u591C\u8760\u76D4", "\u957F\u80DC\u76D4", "\u72EC\u89D2\u76D4", "\u767E\u7FCE\u76D4", "\u5929\u7F61\u76D4", "\u94C1\u9774", "\u725B\u76AE\u9774", "\u56DB\u5B9D\u978B", "\u72EC\u89D2\u9774", "\u9E92\u9E9F\u9774", "\u5929\u7F61\u9774", "\u76AE\u7532", "\u4EAE\u94F6\u7532", "\u767E\u517D\u7532", "\u62DC\u5929\u7532", "\u7384\u5764\u7532", "\u5929\u7F61\u7532"};
    }
}
