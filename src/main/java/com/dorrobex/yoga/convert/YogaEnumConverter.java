/*
 * Translates between small integer codes and Yoga layout enums, one method per property, plus two
 * helpers that parse a value string with YogaValue.parse. Each FromInt method maps a fixed set of
 * codes and returns a property-specific default for any other number, so out-of-range codes do not
 * throw. The codes are not shared across properties: 3 means BASELINE in alignItemsFromInt and
 * SPACE_BETWEEN in alignContentFromInt, and it falls to FLEX_START in selfAlignFromInt.
 */
package com.dorrobex.yoga.convert;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;

/**
 * yoga 的一些枚举转换
 * 1.枚举的对应转化
 * 2.数值的解析
 */
public class YogaEnumConverter {

    /**
     * Keeps only the numeric part of the parsed value and drops its unit, which parseValue keeps.
     */
    public static float parseFloatValue(String value) {
        return YogaValue.parse(value).value;
    }

    /**
     * Inverse of positionTypeFromInt for the three position types: STATIC is 0, RELATIVE is 1 and
     * ABSOLUTE is 2.
     */
    public static final int positionTypeToInt(YogaPositionType postionType) {
        switch (postionType) {
            case STATIC:
                return 0;
            case RELATIVE:
                return 1;
            case ABSOLUTE:
                return 2;
        }
        // Reached only by an enum constant not listed above, which maps to the RELATIVE code.
        return 1;
    }

    public static YogaFlexDirection flexDirectionFromInt(int flex) {
        switch (flex) {
            case 0:
                return YogaFlexDirection.ROW;
            case 1:
                return YogaFlexDirection.ROW_REVERSE;
            case 2:
                return YogaFlexDirection.COLUMN;
            case 3:
                return YogaFlexDirection.COLUMN_REVERSE;
        }
        // Codes outside 0 to 3 fall back to COLUMN.
        return YogaFlexDirection.COLUMN;
    }

    public static YogaValue parseValue(String value) {
        return YogaValue.parse(value);
    }

    /**
     * Only 1 and 2 select wrapping; every other value, including 0, means NO_WRAP.
     */
    public static YogaWrap wrapFromInt(int value) {
        if (value == 1)
            return YogaWrap.WRAP;
        if (value == 2)
            return YogaWrap.WRAP_REVERSE;
        return YogaWrap.NO_WRAP;
    }

    public static YogaEdge edgeFromInt(int value) {
        switch (value) {
            case 0:
                return YogaEdge.LEFT;

            case 1:
                return YogaEdge.TOP;

            case 2:
                return YogaEdge.RIGHT;

            case 3:
                return YogaEdge.BOTTOM;

            case 4:
                return YogaEdge.START;

            case 5:
                return YogaEdge.END;

            case 6:
                return YogaEdge.HORIZONTAL;

            case 7:
                return YogaEdge.VERTICAL;

            // Any code outside 0 to 7, for example 8 or -1, addresses ALL edges.
            default:
                return YogaEdge.ALL;
        }
    }

    /**
     * Here -1 is AUTO, and code 3 has no case, so it falls to FLEX_START like any unlisted code.
     */
    public static final YogaAlign selfAlignFromInt(int selfAlign) {
        switch (selfAlign) {
            case -1:
                return YogaAlign.AUTO;
            case 0:
                return YogaAlign.FLEX_START;
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 4:
                return YogaAlign.STRETCH;
        }
        return YogaAlign.FLEX_START;
    }

    /**
     * Unlike selfAlignFromInt, this table maps AUTO to 5 and BASELINE to 3.
     */
    public static YogaAlign alignItemsFromInt(int align) {
        switch (align) {
            case 5:
                return YogaAlign.AUTO;

            case 0:
                return YogaAlign.FLEX_START;

            case 1:
                return YogaAlign.FLEX_END;

            case 2:
                return YogaAlign.CENTER;

            case 4:
                return YogaAlign.STRETCH;

            case 3:
                return YogaAlign.BASELINE;
        }
        return YogaAlign.FLEX_START;
    }

    public static YogaJustify justifyFromInt(int justify) {
        switch (justify) {
            case 0:
                return YogaJustify.FLEX_START;

            case 1:
                return YogaJustify.FLEX_END;

            case 2:
                return YogaJustify.CENTER;

            case 3:
                return YogaJustify.SPACE_BETWEEN;

            case 4:
                return YogaJustify.SPACE_AROUND;

            case 5:
                return YogaJustify.SPACE_EVENLY;
        }
        return YogaJustify.FLEX_START;
    }

    /**
     * Content alignment uses its own table: 3 and 4 are the space-distribution values, 5 is
     * STRETCH and 6 is AUTO.
     */
    public static YogaAlign alignContentFromInt(int align) {
        switch (align) {
            case 0:
                return YogaAlign.FLEX_START;

            case 1:
                return YogaAlign.FLEX_END;

            case 2:
                return YogaAlign.CENTER;

            case 3:
                return YogaAlign.SPACE_BETWEEN;

            case 4:
                return YogaAlign.SPACE_AROUND;

            case 5:
                return YogaAlign.STRETCH;

            case 6:
                return YogaAlign.AUTO;
        }
        return YogaAlign.FLEX_START;
    }

    /**
     * Unlisted codes leave content VISIBLE.
     */
    public static final YogaOverflow overflowFromInt(int overflow) {
        switch (overflow) {
            case 0:
                return YogaOverflow.VISIBLE;
            case 1:
                return YogaOverflow.HIDDEN;
            case 2:
                return YogaOverflow.SCROLL;
        }
        return YogaOverflow.VISIBLE;
    }

    /**
     * Only 1 hides the node (NONE); every other code is FLEX.
     */
    public static final YogaDisplay displayFromInt(int display) {
        switch (display) {

            case 0:
                return YogaDisplay.FLEX;

            case 1:
                return YogaDisplay.NONE;
        }
        return YogaDisplay.FLEX;
    }

    /**
     * Only 0 and 2 are matched. Code 1 and any other code give RELATIVE, the same type whose code
     * positionTypeToInt returns as its fallback.
     */
    public static final YogaPositionType positionTypeFromInt(int position) {
        switch (position) {
            case 0:
                return YogaPositionType.STATIC;
            case 2:
                return YogaPositionType.ABSOLUTE;
        }
        return YogaPositionType.RELATIVE;
    }

}
