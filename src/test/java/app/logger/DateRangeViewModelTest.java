package app.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Share logs: the export range needs both dates and both times, and the end may not lie before the start. */
public class DateRangeViewModelTest {
    private final DateRangeViewModel viewModel = new DateRangeViewModel();

    @Test
    public void rangeNeedsBothDatesAndTimes() {
        assertTrue(viewModel.isValidDateRange("01/02/2026", "02/02/2026", "10:00", "11:30"));
        assertFalse(viewModel.isValidDateRange("01/02/2026", "", "10:00", "11:30"));
        assertFalse(viewModel.isValidDateRange("01/02/2026", "02/02/2026", null, "11:30"));
        assertFalse(viewModel.isValidDateRange("01/02/2026", "02/02/2026", "10", "11:30"));
    }

    @Test
    public void endBeforeStartIsRejectedUnlessUnset() {
        assertTrue(viewModel.isDateOrderValid(1000L, 2000L));
        assertFalse(viewModel.isDateOrderValid(2000L, 1000L));
        assertTrue(viewModel.isDateOrderValid(0L, 1000L));
    }
}
