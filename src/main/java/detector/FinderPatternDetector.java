package detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class FinderPatternDetector {

    /**
     * locatePattern returns the start and end points on the first matching row, then on the last
     * matching row. These tables put the first pattern's start points in slots 0 and 1 and the
     * second pattern's end points in slots 2 and 3. Slots 0-3 are therefore the outer edges, and
     * slots 4-7 the inner ones.
     */
    private static final int[] firstIndices = {0, 4, 1, 5};
    private static final int[] secondIndices = {6, 2, 7, 3};
    private static final int[] firstPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] secondPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};


    /**
     * loop each indices in firstIndices and secondIndices resp.
     * and assign them each respective result points
     */
    private static void placeByIndex(ResultPoint[] points, ResultPoint[] resultPoints, int indices[]) {
        // resultPoints needs at least indices.length entries; null entries are copied over as
        // null.
        for (int i = 0; i < indices.length; i++) {
            points[indices[i]] = resultPoints[i];
        }
    }

    public static DetectorResult detect(final BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean tryHarder) throws NotFoundException {
        //get bitmatrix
        BitMatrix matrix = image.getBlackMatrix();
        List<ResultPoint[]> result = findCandidates(tryHarder, matrix);

        //if result not found
        if (result.isEmpty()) {
            // If nothing matched, p() is applied to a clone rather than to the matrix from
            // image.getBlackMatrix(), and the search runs again. The result holds whichever matrix was searched
            // last.
            matrix = matrix.clone();
            matrix.rotate180();
            result = findCandidates(tryHarder, matrix);
        }

        return new DetectorResult(matrix, result);
    }

    private static List<ResultPoint[]> findCandidates(boolean tryHarder, BitMatrix matrix) {
        List<ResultPoint[]> patternList = new ArrayList<>();
        boolean breakIt = false;
        int i = 0, column = 0;
        while (i < matrix.getHeight()) {
            ResultPoint[] patternInfo = locateAllPatterns(matrix, i, column);
            // Slot 0 is set only when the first pattern matched, and slot 3 only when the second
            // did.
            if(patternInfo[0] != null || patternInfo[3] != null) {
                patternList.add(patternInfo);

                if(tryHarder) {
                    // Slots 2 and 3 are always set together. A null slot 2 therefore means only
                    // the first pattern matched, so slot 4 is set.
                    if (patternInfo[2] != null) {
                        //set column and row
                        column = (int) patternInfo[2].getX();
                        i = (int) patternInfo[2].getY();
                    } else {
                        column = (int) patternInfo[4].getX();
                        i = (int) patternInfo[4].getY();
                    }
                    // The next search resumes from that point. A single miss after it jumps
                    // further down instead of ending the scan.
                    breakIt = true;
                } else {
                    // Without tryHarder only the first candidate is kept.
                    break;
                }

            } else {
                if (breakIt) {
                    for (ResultPoint[] point : patternList) {
                        // continue below the lowest pattern found so far
                        if (point[1] != null) {
                            i = (int) Math.max(i, point[1].getY());
                        }
                        if (point[3] != null) {
                            i = Math.max(i, (int) point[3].getY());
                        }
                    }
                    // Restart 5 rows past the lowest last-row point, at column 0. A second miss in
                    // a row ends the search.
                    i = i + 5;
                    column = 0;
                    breakIt = false;
                } else {
                    break;
                }
            }
        }
        return patternList;
    }

    /**
     * Scans a row from the given column for a run of modules matching the pattern.
     * Returns the start and end columns of the match, or null if there is none.
     */
    private static int[] scanPatternSpan(BitMatrix matrix, int colEntry, int row, int maxMinus1Col, boolean searchingWhiteSpace, int[] pattern, int[] countArr) {
        //fill the required region of a arr with 0s
        Arrays.fill(countArr, 0, countArr.length, 0);

        // step back at most 3 columns while the pixel is set
        int start = 3, col = colEntry, count = 0;

        // Never moves past column 0, so the span can start up to 3 columns before colEntry.
        while(matrix.get(col, row) && col > 0) {
            if (count++ >= start) {
                break;
            }
            col--;
        }

        int[] residualPattern = new int[2];
        int investState = 0;
        float errorPercent;
        int patternLength = pattern.length;
        int lastIndex = patternLength - 1;
        int patternStart = col;

        // countArr[investState] counts the current run, and searchingWhiteSpace flips at each run
        // boundary.
        while(col < maxMinus1Col) {
            boolean foundWhiteSpace = matrix.get(col, row);
            if (foundWhiteSpace ^ searchingWhiteSpace) {
                countArr[investState]++;
            } else {
                if (investState == lastIndex) {
                    // All runs of the pattern are complete. The average error must stay under
                    // 0.42, and no single run may be off by more than 0.8 units.
                    errorPercent = patternError(countArr, pattern, 0.8f);

                    if (errorPercent < 0.42f) {
                        residualPattern[0] = patternStart;
                        residualPattern[1] = col;
                        return residualPattern;
                    }

                    // Drop the first two runs and slide the window left by two. The run being
                    // counted keeps its parity, and a match can still start later in the row.
                    patternStart += countArr[0] + countArr[1];
                    System.arraycopy(countArr, 2, countArr, 0, lastIndex - 1);

                    countArr[lastIndex - 1] = 0;
                    countArr[lastIndex] = 0;
                    investState--;
                } else {
                    investState++;
                }

                countArr[investState] = 1;
                searchingWhiteSpace = !searchingWhiteSpace;
            }
            col++;
        }

        // This tests a match whose last run reaches the row's end; its end is col - 1, the last
        // column scanned. A match inside the row instead ends at the first column after it.
        if (investState == lastIndex && (patternError(countArr, pattern, 0.8f) < 0.42f)) {
            residualPattern[0] = patternStart;
            residualPattern[1] = col - 1;
        }
        else {
            residualPattern = null;
        }

        return residualPattern;
    }

    /**
     * Returns start and end points on the first and last matching rows, each built from a column
     * and a row. Returns four nulls when those rows are fewer than 10 apart. height and width are
     * the bounds from l() and o().
     */
    private static ResultPoint[] locatePattern(BitMatrix matrix, int height, int width, int i, int column, int[] pattern) {
        ResultPoint[] patternInfo = new ResultPoint[4];

        int[] currentInspectionArr = new int[pattern.length];
        int[] residualPattern = null;

        int k = i;
        boolean foundContent = false;

        // Rows are probed only every 5, so a pattern covering fewer than 5 rows can be missed.
        while(k < height) {
            residualPattern = scanPatternSpan(matrix, column, k, width, false, pattern, currentInspectionArr);
            if (residualPattern != null) { // non-null -> meaning it matches with pattern, subsequently set counting
                //while the area to the top of found pattern is not null, keep searching up until its null and then set it down
                while (k > 0) {
                    // Walks up one row at a time, so k ends on the topmost of the consecutive
                    // matching rows.
                    int[] tempPattern = scanPatternSpan(matrix, column, --k, width, false, pattern, currentInspectionArr);
                    if (tempPattern != null) {
                        residualPattern = tempPattern;
                    }
                    else {
                        k++;
                        break; //stop searching upwards
                    }
                }

                patternInfo[0] = new ResultPoint(residualPattern[0], k);
                patternInfo[1] = new ResultPoint(residualPattern[1], k);
                foundContent = true;
                break;
            }
            k += 5;
        }

        // lastInspectedItem keeps the first matching row; tracking continues from the row after
        // it.
        int lastInspectedItem = k++;
        //copy x axis of fore known points
        if(foundContent) {
            //set ref points
            residualPattern = new int[] {(int) patternInfo[0].getX(), (int) patternInfo[1].getX()};
            //initialise chasing variable
            int comparator = 0;

            //start from the known last active coordinate
            for (; k < height; k++) {
                // Each scan starts at the last accepted start column, so the span may drift. Each
                // step may move either edge by at most 4 columns.
                int[] tmp = scanPatternSpan(matrix, residualPattern[0], k, width, false, pattern, currentInspectionArr);
                if (tmp != null && Math.abs(residualPattern[0] - tmp[0]) < 5 && Math.abs(residualPattern[1] - tmp[1]) < 5) {
                    residualPattern = tmp ;
                    comparator = 0;
                } else if (comparator > 25) {
                    // Breaks on the 27th consecutive miss. Subtracting comparator + 1 afterwards
                    // lands on the last matching row, whether the loop broke here or ran out of
                    // rows.
                    break;
                } else {
                    ++comparator;
                }
            }

            // step back over the rows that did not match
            k -= (comparator + 1);

            //set rectangle pattern
            patternInfo[2] = new ResultPoint(residualPattern[0], k);
            patternInfo[3] = new ResultPoint(residualPattern[1], k);
        }

        //in case the pattern spans too few rows, discard it
        if ((k - lastInspectedItem) < 10) {
            // When no row matched, k is one past lastInspectedItem, so this always runs.
            for (int m = 0; m < 4; m++) {
                patternInfo[m] = null;
            }
        }
        return patternInfo;
    }

    private static ResultPoint[] locateAllPatterns(BitMatrix matrix, int row, int column) {
        int maxMinus1Row = matrix.getHeight();
        int maxMinus1Column = matrix.getWidth() ;

        //get firstpattern
        ResultPoint[] firstSector = locatePattern(matrix, maxMinus1Row, maxMinus1Column, row, column, firstPattern);
        ResultPoint[] secondSector;
        ResultPoint[] complete = new ResultPoint[8];

        placeByIndex(complete, firstSector, firstIndices);

        if (complete[4] != null) {
            column = (int) complete[4].getX();
            row = (int) complete[4].getY();
        }

        secondSector = locatePattern(matrix, maxMinus1Row, maxMinus1Column, row, column, secondPattern);
        placeByIndex(complete, secondSector, secondIndices);

        return complete;
    }

    /**
     * Returns the summed run deviations divided by the total count. Returns infinity when any run
     * deviates by more than variance units. Example: firstPattern totals 17 units; counts
     * {17,2,2,2,2,2,1,6} total 34, so a unit is 2 and the per-run limit 1.6. The deviations are 1
     * and 1, giving 2/34, about 0.06.
     */
    private static float patternError(int[] currentEntry, int[] pattern, float variance) {
        int noOfEntries = currentEntry.length, counter_2 = 0, counter_1 = 0, chaser, constant = 0, i = 0;
        for (chaser = 0; chaser < noOfEntries; i++) {
            counter_2 += currentEntry[chaser];
            counter_1 += pattern[chaser];
            chaser++;
        }
        // Each pattern unit must cover at least one counted module on average.
        if (counter_2 < counter_1) {
            return Float.POSITIVE_INFINITY;
        }
        float unitSize = (float) counter_2 / counter_1;

        variance *= unitSize;
        float result = 0, maxErrorThreshold = 0, min = unitSize, totalVariance = 0;
        for (;constant < noOfEntries; constant++) {
            i = currentEntry[constant];
            maxErrorThreshold = pattern[constant] * min;

            result = i > maxErrorThreshold ? i - maxErrorThreshold  : maxErrorThreshold - i;

            if (result > variance) {
                return Float.POSITIVE_INFINITY;
            }
             totalVariance += result;
        }
        return totalVariance / counter_2 ;
    }
}
