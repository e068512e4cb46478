/*
 * Exact factorial, combination and arrangement counts, computed with BigInteger and narrowed to
 * long at the end.
 */
package com.synovik.yqby.utils;

import java.math.BigInteger;

public class MathUtil {

    /**
     * 阶乘
     *
     * @param n
     * @return BigInteger 防止溢出
     */
    public static BigInteger factorial(int n) {
        if (n < 0) {
            throw new IllegalArgumentException("n不能小于0");
        }
        BigInteger result;
        if (n == 0) {
            result = BigInteger.ONE;
        } else {
            result = BigInteger.ONE;
            for (int i = 1; i <= n; i++) {
                // Multiplies 1·2·…·n, so factorial(0) and factorial(1) both give 1.
                result = BigInteger.valueOf(i).multiply(result);
            }
        }
        return result;
    }

    /**
     * @param n
     * @param m
     * @return 组合数
     */
    public static long combination(int n, int m) {
        if (n < m) {
            return 0;
        }
        // For example n=5, m=2 gives 120 / (2·6) = 10; a negative m makes factorial throw.
        BigInteger result = factorial(n).divide(factorial(m).multiply(factorial(n - m)));
        // Long.valueOf throws NumberFormatException if the count exceeds the long range.
        return Long.valueOf(result.toString());
    }

    /**
     * 排列数
     *
     * @param n
     * @param m
     */
    public static long arrangement(int n, int m) {
        if (n < m) {
            throw new IllegalArgumentException();
        } else {
            // n!/(n−m)!, e.g. n=5, m=2 gives 120/6 = 20.
            BigInteger result = factorial(n).divide(factorial(n - m));
            return Long.valueOf(result.toString());
        }
    }

}
