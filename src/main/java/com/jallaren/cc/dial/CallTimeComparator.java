/*
 * Orders ContactInfo entries by descending weight: with lhs weight 5 and rhs weight 9, compare
 * returns 1, so rhs sorts first.
 */
package com.jallaren.cc.dial;

import java.util.Comparator;

final class CallTimeComparator implements Comparator
{
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareCallTimeDesc((ContactInfo) lhs, (ContactInfo) rhs);
    }

    public int compareCallTimeDesc(ContactInfo lhs, ContactInfo rhs)
    {
        return Long.signum(rhs.weight - lhs.weight);
    }
}
