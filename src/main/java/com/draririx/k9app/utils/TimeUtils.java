/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and millisecond timestamps, reduces Dates to
 * second timestamps, and describes the gap between two millisecond times as 天/小时/分/秒 text. Every
 * method is static except zhuan, which builds its result in an instance field and resets it on
 * each call.
 */
package com.draririx.k9app.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /*将时间转换为时间戳*/
    public static String dateToStamp(String s) throws ParseException {
        String res;
        // Parsed in the device's default time zone, so the same string gives different stamps in
        // different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /*将时间戳转为时间*/
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // s must be a decimal millisecond count, otherwise a NumberFormatException is thrown.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 通过Date类型的日期转换为秒时间戳
     * @return 以秒为单位的时间戳
     */
    public static int getSecondTimestamp(Date date){
        if (null == date) {
            return 0;
        }
        // Dropping the last three digits divides by 1000, e.g. 1700000000123 becomes "1700000000";
        // values of 999 ms or less give 0.
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0,length-3));
        } else {
            return 0;
        }
    }
    /**
     *
     * @return 以秒为单位的时间戳
     */
    public static int getSecondTimestampTwo(Date date){
        if (null == date) {
            return 0;
        }
        String timestamp = String .valueOf(date.getTime()/1000);
        // Second counts beyond the int range make Integer.valueOf throw a NumberFormatException.
        return  Integer.valueOf(timestamp);
    }
    /**
     *
     * @return 以毫秒为单位的时间戳
     */
    public static long getTimestamp(Date date){
        // date must be non-null, since there is no check here.
        long timestamp = date.getTime();
        return timestamp;
    }

    private String time="";
    public String zhuan(long baoshi,long lishi) {
        time="";

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and parsing back truncates both times to whole seconds.
        String timeString=sdf.format(lishi);
        String strSystemNowTime=sdf.format(baoshi);
        DateFormat sdff=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");;
        long day=0;
        long hour=0;
        long min=0;
        try {
            // baoshii is parsed from lishi's text, so dualTime is lishi minus baoshi.
            Date baoshii=sdff.parse(timeString);
            Date lishii=sdff.parse(strSystemNowTime);
            //计算两个时间的差值（毫秒）
            long dualTime=baoshii.getTime()-lishii.getTime();
            //计算剩余的天数
            day=dualTime/(1000 * 60 * 60 * 24);
            //计算剩余的小时数
            hour=(dualTime-day*1000 * 60 * 60 * 24)/(1000 * 60 * 60);
            //计算剩余的分钟数
            min=(dualTime-day*1000 * 60 * 60 * 24-hour * 1000 * 60 * 60)/(1000 * 60);
            // Once a larger unit appears, the smaller ones are printed even when zero, e.g.
            // exactly one day gives "1天0小时0分", and 90061000 ms gives "1天1小时1分".
            if (day!=0){
                time=time+day+"天";
            }if (hour!=0||day!=0){
                time=time+hour+"小时";
            }if (min!=0||day!=0||hour!=0){
                time=time+min+"分";
            }if (TextUtils.isEmpty(time)){
                // Only under a full minute, e.g. 45000 ms gives "45秒"; a negative gap such as
                // -30000 ms gives "-30秒".
                time=(dualTime/1000)+"秒";
            }
            Log.i("viewDataFill", "会员剩余: "+day+"天"+hour+"小时"+min+"分");
        } catch (Exception e) {
        }
        // If parsing fails, the exception is swallowed and the empty string is returned.
        return time;
    }
}
