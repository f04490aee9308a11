package com.jallaren.cloud.contact;

/**
 * Start and end index of a block of items
 *
 */
class IndexRange
{
    // fields ------------------------------------------------------------------
    final BlackWhiteListExportThread outer;
    /**
     * start and end are stored exactly as given, with no ordering or range check.
     */
    int start, end;

    // setup & clean up --------------------------------------------------------
    IndexRange(BlackWhiteListExportThread outer, int fromIndex,
            int toIndex, String filter) {
        this.outer = outer;
        this.start = fromIndex;
        this.end = toIndex;
    }
}
