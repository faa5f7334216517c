/*
 * Holds two lists: NumberInfo entries pairing a number with a selected flag, and NumberRange
 * entries pairing a range label with the numbers it covers and its own selected flag. Unlike the
 * neighbouring models, it carries no JSON key annotations. Each entry stores its own selection,
 * and nothing here limits how many entries are selected at once.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model;

import java.io.Serializable;
import java.util.List;

public class NumberData implements Serializable {
    /**
     * Both lists stay null until their setters are called.
     */
    private List<NumberInfo> numberInfos;
    private List<NumberRange> numberRanges;

    public List<NumberInfo> getNumberInfos() {
        return numberInfos;
    }

    public List<NumberRange> getNumberRanges() {
        return numberRanges;
    }

    public void setNumberInfos(List<NumberInfo> numberInfos) {
        this.numberInfos = numberInfos;
    }

    public void setNumberRanges(List<NumberRange> numberRanges) {
        this.numberRanges = numberRanges;
    }

    public static class NumberInfo implements Serializable {
        private int number;
        /**
         * Because the field is named isSelect, the accessors are isSelect() and
         * setSelect(boolean).
         */
        private boolean isSelect;

        public NumberInfo(int number, boolean isSelect) {
            this.number = number;
            this.isSelect = isSelect;
        }

        public int getNumber() {
            return number;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public static class NumberRange implements Serializable {
        /**
         * The label is free text, and nothing checks that it agrees with the numbers list.
         */
        private String range;
        private List<Integer> numbers;

        private boolean isSelect;

        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * show through getNumbers.
         */
        public NumberRange(String range, List<Integer> numbers, boolean isSelect) {
            this.range = range;
            this.numbers = numbers;
            this.isSelect = isSelect;
        }

        public List<Integer> getNumbers() {
            return numbers;
        }

        public String getRange() {
            return range;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setNumbers(List<Integer> numbers) {
            this.numbers = numbers;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
