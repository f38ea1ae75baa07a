/*
 * Checks YogaEnumConverter, which turns style value strings into numbers and Yoga units, and
 * integer codes into Yoga enum constants and back. Each enum has its own numbering, and a code
 * outside that numbering falls back to a fixed constant, which several cases here pin down.
 */
package com.dorrobex.yoga.convert;

import static org.junit.Assert.assertEquals;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaWrap;

import org.junit.Test;

public class YogaEnumConverterTest {

    @Test
    public void valuesKeepTheirNumberAndUnit() {
        // A trailing % is dropped from the number but decides the unit: 50% is 50 in PERCENT, a
        // bare number is POINT, and auto is AUTO.
        assertEquals(50f, YogaEnumConverter.parseFloatValue("50%"), 0);
        assertEquals(12.5f, YogaEnumConverter.parseFloatValue("12.5"), 0);
        assertEquals(YogaUnit.PERCENT, YogaEnumConverter.parseValue("50%").unit);
        assertEquals(YogaUnit.POINT, YogaEnumConverter.parseValue("12").unit);
        assertEquals(YogaUnit.AUTO, YogaEnumConverter.parseValue("auto").unit);
    }

    @Test
    public void positionTypesRoundTripAndUnknownCodesAreRelative() {
        // Each position type survives a trip through its code; ABSOLUTE is 2, and an unknown code
        // such as 9 gives RELATIVE.
        for (YogaPositionType type : new YogaPositionType[]{YogaPositionType.STATIC, YogaPositionType.RELATIVE, YogaPositionType.ABSOLUTE}) {
            assertEquals(type, YogaEnumConverter.positionTypeFromInt(YogaEnumConverter.positionTypeToInt(type)));
        }
        assertEquals(2, YogaEnumConverter.positionTypeToInt(YogaPositionType.ABSOLUTE));
        assertEquals(YogaPositionType.RELATIVE, YogaEnumConverter.positionTypeFromInt(9));
    }

    @Test
    public void directionsWrapsEdgesAndTheirFallbacks() {
        // Flex direction codes run from ROW at 0 to COLUMN_REVERSE at 3, and 7 falls back to
        // COLUMN; wrap falls back to NO_WRAP, and edge falls back to ALL even for -1.
        assertEquals(YogaFlexDirection.ROW, YogaEnumConverter.flexDirectionFromInt(0));
        assertEquals(YogaFlexDirection.COLUMN_REVERSE, YogaEnumConverter.flexDirectionFromInt(3));
        assertEquals(YogaFlexDirection.COLUMN, YogaEnumConverter.flexDirectionFromInt(7));
        assertEquals(YogaWrap.WRAP, YogaEnumConverter.wrapFromInt(1));
        assertEquals(YogaWrap.WRAP_REVERSE, YogaEnumConverter.wrapFromInt(2));
        assertEquals(YogaWrap.NO_WRAP, YogaEnumConverter.wrapFromInt(5));
        assertEquals(YogaEdge.LEFT, YogaEnumConverter.edgeFromInt(0));
        assertEquals(YogaEdge.VERTICAL, YogaEnumConverter.edgeFromInt(7));
        assertEquals(YogaEdge.ALL, YogaEnumConverter.edgeFromInt(-1));
    }

    @Test
    public void eachAlignmentHasItsOwnCodes() {
        // One code means different things in each alignment: 3 is FLEX_START for self, BASELINE
        // for items and SPACE_BETWEEN for content. The fallbacks differ too: -1 gives AUTO for
        // self and FLEX_START for items, and 8 gives FLEX_START for content.
        assertEquals(YogaAlign.AUTO, YogaEnumConverter.selfAlignFromInt(-1));
        assertEquals(YogaAlign.STRETCH, YogaEnumConverter.selfAlignFromInt(4));
        assertEquals(YogaAlign.FLEX_START, YogaEnumConverter.selfAlignFromInt(3));
        assertEquals(YogaAlign.AUTO, YogaEnumConverter.alignItemsFromInt(5));
        assertEquals(YogaAlign.BASELINE, YogaEnumConverter.alignItemsFromInt(3));
        assertEquals(YogaAlign.FLEX_START, YogaEnumConverter.alignItemsFromInt(-1));
        assertEquals(YogaAlign.SPACE_BETWEEN, YogaEnumConverter.alignContentFromInt(3));
        assertEquals(YogaAlign.STRETCH, YogaEnumConverter.alignContentFromInt(5));
        assertEquals(YogaAlign.AUTO, YogaEnumConverter.alignContentFromInt(6));
        assertEquals(YogaAlign.FLEX_START, YogaEnumConverter.alignContentFromInt(8));
    }

    @Test
    public void justifyOverflowAndDisplayFallBackToTheirFirstValue() {
        // Out-of-range codes 6, 3 and 2 give FLEX_START, VISIBLE and FLEX.
        assertEquals(YogaJustify.SPACE_EVENLY, YogaEnumConverter.justifyFromInt(5));
        assertEquals(YogaJustify.CENTER, YogaEnumConverter.justifyFromInt(2));
        assertEquals(YogaJustify.FLEX_START, YogaEnumConverter.justifyFromInt(6));
        assertEquals(YogaOverflow.SCROLL, YogaEnumConverter.overflowFromInt(2));
        assertEquals(YogaOverflow.VISIBLE, YogaEnumConverter.overflowFromInt(3));
        assertEquals(YogaDisplay.NONE, YogaEnumConverter.displayFromInt(1));
        assertEquals(YogaDisplay.FLEX, YogaEnumConverter.displayFromInt(2));
    }
}
