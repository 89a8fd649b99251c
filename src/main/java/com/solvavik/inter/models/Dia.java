/*
 * Groups display games under one calendar day and builds that day's header text. addDate stores
 * the timestamp and builds a header of the form weekday name, then " - dd DE <month name> ", all
 * upper-cased. addJogo appends games in call order.
 */
package com.solvavik.inter.models;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Dia {

    public ArrayList<DisplayJogo> mJogos;
    public String mDateString;
    public long mDateLong;

    public Dia() {
        mJogos = new ArrayList<>();
    }

    public void addJogo(DisplayJogo jogo) {
        if (mJogos != null) mJogos.add(jogo);
    }

    public void addDate(Date date) {
        // The full timestamp is kept, including the time of day.
        this.mDateLong = date.getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The weekday comes from the default time zone, the same zone the formatter below uses, so
        // the weekday and the day number agree.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String weekday = "";
        switch(day)    {
            case Calendar.SUNDAY:
                weekday = "DOMINGO";
                break;
            case Calendar.MONDAY:
                weekday = "SEGUNDA-FEIRA";
                break;
            case Calendar.TUESDAY:
                weekday = "TERÇA-FEIRA";
                break;
            case Calendar.WEDNESDAY:
                weekday = "QUARTA-FEIRA";
                break;
            case Calendar.THURSDAY:
                weekday = "QUINTA-FEIRA";
                break;
            case Calendar.FRIDAY:
                weekday = "SEXTA-FEIRA";
                break;
            case Calendar.SATURDAY:
                weekday = "SÁBADO";
                break;
        }

        Locale BRAZIL = new Locale("pt", "BR");
        // The month name is always Portuguese whatever the device locale. 'de' is a literal, and
        // the format keeps leading and trailing spaces.
        SimpleDateFormat headerFormat = new SimpleDateFormat(" - dd 'de' MMMM ", BRAZIL);
        mDateString = weekday + headerFormat.format(date);
        // Upper-casing uses the device locale, which turns the month name into capitals.
        mDateString = mDateString.toUpperCase(Locale.getDefault());
    }
}
