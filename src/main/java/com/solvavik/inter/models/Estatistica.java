/*
 * Lists the sports that have statistics, each with a display title, a file-name key and up to five
 * column labels. An empty string marks a column that sport does not use.
 */
package com.solvavik.inter.models;

public class Estatistica {
    public EstatisticaType mType;
    public enum EstatisticaType {
        /**
         * Argument order is title, file key, the three lower labels, then the two upper labels.
         * For example, BASQUETE has lower labels REBOTES, PONTOS and FALTAS, and upper labels
         * ASSIST. and TOCOS.
         */
        FUTEBOL("FUTEBOL DE CAMPO", "futebol", "ASSIST.", "GOLS", "FALTAS", "", ""),
        HANDEBOL("HANDEBOL", "handebol", "ASSIST.", "GOLS", "2 MIN.", "", ""),
        BASQUETE("BASQUETE", "basquete", "REBOTES", "PONTOS", "FALTAS", "ASSIST.", "TOCOS"),
        VOLEI("VÔLEI", "volei", "BLOQUEIO", "TOTAL", "ATAQUE", "SAQUE", "ERRO"),
        FUTSAL("FUTSAL", "futsal", "ASSIST.", "GOLS", "FALTAS", "", "");

        private String mTitle;
        private String mFile;
        private String mDown1;
        private String mDown2;
        private String mDown3;
        private String mTop1;
        private String mTop2;

        EstatisticaType(String title, String files,String down1, String down2, String down3, String top1, String top2) {
            this.mTitle = title;
            this.mFile = files;
            this.mDown1 = down1;
            this.mDown2 = down2;
            this.mDown3 = down3;
            this.mTop1 = top1;
            this.mTop2 = top2;
        }

        /**
         * Returns the display title instead of the constant name, so VOLEI prints as "VÔLEI".
         */
        public String toString() {
            return mTitle;
        }

        public String getFileName() {
            return mFile;
        }

        public String getDown1() {
            return mDown1;
        }
        public String getDown2() {
            return mDown2;
        }
        public String getDown3() {
            return mDown3;
        }
        public String getTop1() {
            return mTop1;
        }
        public String getTop2() {
            return mTop2;
        }
    }
}
