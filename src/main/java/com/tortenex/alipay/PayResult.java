package com.tortenex.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of the Alipay SDK's pay call, "resultStatus={9000};memo={...};result={...}",
 * split into its parts. resultStatus "9000" means paid, "8000" waiting for confirmation, anything
 * else not paid.
 */
public class PayResult {
    /**
     * One key={value} part; a value ends at the "}" that closes the string or precedes the next ";".
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = PART.matcher(rawResult);
        while (matcher.find()) {
            String key = matcher.group(1);
            if (key.equals("resultStatus")) {
                resultStatus = matcher.group(2);
            } else if (key.equals("result")) {
                result = matcher.group(2);
            } else if (key.equals("memo")) {
                memo = matcher.group(2);
            }
        }
    }
}
