/*
 * Converts between WGS84 longitude/latitude in decimal degrees and a local plane grid; altitude is
 * not converted. Going forward, each angle is split into degrees, minutes and seconds, then turned
 * into radians, with longitude taken relative to a 114° central meridian. The Gauss projection
 * series then give easting (plus a 500000 offset) and northing, and a linear transform maps those
 * to the local grid. Going back, a second coefficient set gives the projection grid again, and the
 * 500000 offset is removed. The footpoint latitude comes from the northing, and series give
 * latitude and longitude difference. Intermediate results pass through shared fields, so each
 * value must be read right after the step that writes it.
 */
package com.jalleto.android.frame.phone.coord;

import android.location.Location;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.gps.ICoordinateTransform;

/**
 * 四参数转换（WGS84 经纬度与地方平面坐标互转，高程不处理）
 */
public class CoordinateTransform4 implements ICoordinateTransform {

    /**
     * Same value as Math.PI.
     */
    private final static  double PI = 3.141592653589793;

    /**
     * Written by GaussProjection. These are static, so all instances share them; tranWGS84toLocal
     * reads them immediately after each projection.
     */
    private static  double GaussProjection_east = 0;
    private static  double GaussProjection_north = 0;
    //四参转换后的坐标
    private static  double FourParametersT_x1 = 0;
    private static  double FourParametersT_y1 = 0;
    //存储反算后的大地坐标
    private double[] CalculateBL = new double[2];
    /**
     * degree, minute and second hold the last DegreeToDMS result, and the next DegreeToDMS call
     * overwrites them.
     */
    private double degree = 0;
    private double minute = 0;
    private double second = 0;

    //椭球参数
    private static  double m_pWGS84a = 6378137;//长半径
    /**
     * Inverse flattening (1/f), which is why the code forms 1 - 1/f to get b/a.
     */
    private static  double m_pWGS84f = 298.257223563;//扁率

    private static  double m_pCenterLDegree = 114.0;//中央经线-度
    private static  double m_pCenterLMinute = 0.0;//中央经线-分
    private static  double m_pCenterLSecond = 0.0;//中央经线-秒

    //四参
    private static  double m_FourParametersA= 0.999849358100794;
    /**
     * Forward coefficients A to F: y1 = A·x + B·y + C and x1 = D·x + E·y + F, applied to
     * (northing, easting).
     */
    private static  double m_FourParametersB=-0.0170574478819319 ;
    private static  double m_FourParametersC=-2465617.18821021 ;
    private static   double m_FourParametersD=0.0170579471847447 ;
    private static   double m_FourParametersE=0.999856704462533 ;
    private static  double m_FourParametersF=-433212.980449021;

    //反四参
    private static  double m_FourParaA=0.0170574982155181 ;
    /**
     * Inverse coefficients: FourParaT returns the A,B,C row first and the D,E,F row second.
     */
    private static  double m_FourParaB=0.999859654839853 ;
    private static  double m_FourParaC=2472660.68044629 ;
    private static  double m_FourParaD=0.999852308468007 ;
    private static   double m_FourParaE=-0.0170579975205147 ;
    private static   double m_FourParaF=391090.506680817;


    /**
     * Writes the same numbers as the field initializers. Because the fields are static, creating
     * any instance resets them for every instance.
     */
    public CoordinateTransform4() {
           m_pWGS84a = 6378137;//长半径
           m_pWGS84f = 298.257223563;//扁率

           m_pCenterLDegree = 114.0;//中央经线-度
           m_pCenterLMinute = 0.0;//中央经线-分
           m_pCenterLSecond = 0.0;//中央经线-秒

          //四参
          m_FourParametersA= 0.999849358100794;
          m_FourParametersB=-0.0170574478819319 ;
          m_FourParametersC=-2465617.18821021 ;
          m_FourParametersD=0.0170579471847447 ;
          m_FourParametersE=0.999856704462533 ;
          m_FourParametersF=-433212.980449021;

          //反四参
         m_FourParaA=0.0170574982155181 ;
         m_FourParaB=0.999859654839853 ;
         m_FourParaC=2472660.68044629 ;
         m_FourParaD=0.999852308468007 ;
         m_FourParaE=-0.0170579975205147 ;
         m_FourParaF=391090.506680817;


    }


    /**
     * 高斯投影
     *
     * @param pLongWGS84a 长半径
     * @param pLongWGS84f 扁率
     * @param pLatitude   当前纬度
     * @param pL          经差
     * @return 纬度超出范围时返回false
     */
    private boolean GaussProjection(double pLongWGS84a, double pLongWGS84f, double pLatitude, double pL) {
        // A latitude beyond ±π/2 radians is rejected, and tranWGS84toLocal then returns (0, 0).
        if (Math.abs(pLatitude) > PI / 2)
        {
            return false;
        }
        // e1 is 1 - f, so b = a(1 - f). e and e0 are the squared first and second eccentricities;
        // for WGS84, b ≈ 6356752.3 m and e ≈ 0.0066944.
        double e1 = 1 - 1 / pLongWGS84f;
        double m_pWGS84b = e1 * pLongWGS84a;//短半径
        //第一偏心率
        double e = (pLongWGS84a * pLongWGS84a - m_pWGS84b * m_pWGS84b) / (pLongWGS84a * pLongWGS84a );
        //第二偏心率
        double e0 = (pLongWGS84a * pLongWGS84a - m_pWGS84b * m_pWGS84b) / (m_pWGS84b * m_pWGS84b );
        // a0 to a8 are series coefficients in e. pX is the meridian arc length from the equator to
        // pLatitude.
        double a0 = 1 + (0.75 * e) + (0.703125 * e * e) + (0.68359375 * e * e * e) + (0.67291259765625 * e * e * e * e);
        double a2 = (-1) * (0.75 * e + 0.9375 * e * e + 1.025390625 * e * e * e + 1.07666015625 * e * e * e * e);
        double a4 = 0.234375 * e * e + 0.41015625 * e * e * e + 0.538330078125 * e * e * e * e;
        double a6 = (-1) * (0.068359375 * e * e * e + 0.153808593750 * e * e * e * e);
        double a8 = 0.01922607421875 * e * e * e * e;
        double pX = pLongWGS84a * (1 - e) * (a0 * pLatitude + a2 * Math.sin(2 * pLatitude) / 2 + a4 * Math.sin(4 * pLatitude) / 4 + a6 * Math.sin(6 * pLatitude) / 6 + a8 * Math.sin(8 * pLatitude) / 8);

        // At a pole, tan(latitude) has no finite value, so only the arc length is kept and east is
        // set to 0 without the false easting.
        if (Math.abs(Math.abs(pLatitude) - PI / 2) < 0.00000000000001)
        {
            GaussProjection_north = pX;
            GaussProjection_east = 0;
            return true;
        }
        // V is the prime-vertical radius, t = tan B and n2 = e'²cos²B. East uses powers of pL up
        // to 7 plus 500000, and north adds terms up to pL⁶ to the arc; with pL = 0, east is 500000
        // and north is pX.
        double V = pLongWGS84a / Math.sqrt(1 - e * Math.sin(pLatitude) * Math.sin(pLatitude) );
        double t = Math.tan(pLatitude);
        double n2 = e0 * Math.cos(pLatitude) * Math.cos(pLatitude) ;
        GaussProjection_east = V * Math.cos(pLatitude) * pL + (1 - t * t + n2) * V * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * pL * pL * pL / 6 + (5 - 18 * t * t + t * t * t * t + 14 * n2 - 58 * t * t * n2) * V * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * pL * pL * pL * pL * pL / 120 + (61 - 479 * t * t + 179 * t * t * t * t - t * t * t * t * t * t) * V * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * pL * pL * pL * pL * pL * pL * pL / 5040 + 500000;
        GaussProjection_north = pX + V * t * Math.cos(pLatitude) * Math.cos(pLatitude) * pL * pL / 2 + (5 - t * t + 9 * n2 + 4 * n2 * n2) * V * t * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * pL * pL * pL * pL / 24 + V * t * (61 - 58 * t * t + t * t * t * t + 270 * n2 - 330 * t * t * n2) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * Math.cos(pLatitude) * pL * pL * pL * pL * pL * pL / 720;
        return true;
    }

    /**
     * 四参转换
     */
    private void FourParametersT(double x1, double y1) {
        // Called with (northing, easting); the results go to the static fields rather than being
        // returned.
        FourParametersT_y1 = m_FourParametersA * x1 + m_FourParametersB * y1 + m_FourParametersC;
        FourParametersT_x1 = m_FourParametersD * x1 + m_FourParametersE * y1 + m_FourParametersF;
    }


    /**
     * 度分秒值转换为弧度值
     */
    private static double DmsToRadian(double pD, double pM, double pS) {
        // If any of the three parts is negative, the whole angle is negative. DegreeToDMS negates
        // all three parts, and for -0.5° the degree part is 0, so the sign survives only in the
        // minute part (-30).
        boolean isLarDegNegative = (pD < 0) | (pM < 0) | (pS < 0);

        if (isLarDegNegative) {
            pD = Math.abs(pD);
            pM = Math.abs(pM);
            pS = Math.abs(pS);
        }
        double rad = DmsToDegree(pD, pM, pS) * PI / 180;

        return isLarDegNegative ? -rad : rad;
    }


    /**
     * 获取高斯投影经差值
     */
    private double GetGaussProjectionDeltaLDegree(double pD, double pM, double pS) {
        // Example: a longitude of 115.5° gives a difference of 1.5°, which is about 0.02618 rad.
        // Results beyond ±180 wrap around: -170° gives -284°, then 76°.
        double differ = DmsToDegree(pD, pM, pS) - DmsToDegree(m_pCenterLDegree, m_pCenterLMinute, m_pCenterLSecond);

        if (differ < -180)
            differ = differ + 360;//如果小于中央经线差180度，则加360度以求真实的经度差
        else if (differ > 180)
            differ = differ - 360;//如果大于中央经线差180度，则减360度以求真实的经度差

        return DegreeToRadian(differ); //转换为弧度
    }


    /**
     * @param pLD 经度-度
     * @param pLM 经度-分
     * @param pLS 经度-秒
     * @param pBD 纬度-度
     * @param pBM 纬度-分
     * @param pBS 纬度-秒
     * @return 平面坐标(x, y)
     */
    public double[] tranWGS84toLocal(double pLD, double pLM, double pLS, double pBD, double pBM, double pBS) {
        // Gives [D,E,F row, A,B,C row], or (0, 0) when the latitude is out of range.
        double[] coord = new double[2];

        // L is the longitude difference from the central meridian and B is the latitude, both in
        // radians.
        double L = GetGaussProjectionDeltaLDegree(pLD, pLM, pLS);
        double B = DmsToRadian(pBD, pBM, pBS);

        boolean flag = GaussProjection(m_pWGS84a, m_pWGS84f, B, L);
        double dX = GaussProjection_east;
        double dY = GaussProjection_north;

        if (flag) {
            // Northing is passed as the first argument and easting as the second, matching the (x,
            // y) order the coefficients expect.
            FourParametersT(dY, dX);
            coord[0] = FourParametersT_x1;
            coord[1] = FourParametersT_y1;
        } else {
            coord[0] = 0;
            coord[1] = 0;
        }
        return coord;
    }

    /**
     * @param x 经度
     * @param y 纬度
     * @return 平面坐标(x, y)
     */
    public double[] tranWGS84toLocal(double x, double y) {
        // Both DegreeToDMS calls write the same fields, so the longitude parts are copied out
        // before the latitude call. For example, 114.5 gives (114, 30, 0).
        DegreeToDMS(x);
        double pLD = degree;
        double pLM = minute;
        double pLS = second;
        DegreeToDMS(y);
        double pBD = degree;
        double pBM = minute;
        double pBS = second;
        return tranWGS84toLocal(pLD, pLM, pLS, pBD, pBM, pBS);
    }
    /**
     * 经度、纬度（度）到 度、分、秒转换
     *
     * @param DegreeValue 经度（度）
     */
    private void DegreeToDMS(double DegreeValue) {
        // Example: 30.2525 gives degree 30, val 15.15, minute 15 and second about 9. For negative
        // input, all three parts are negated.
        boolean IsNegative = false;
        if (DegreeValue < 0) {
            IsNegative = true;
            DegreeValue = Math.abs(DegreeValue);
        }
        degree = (int) DegreeValue;
        double val = (DegreeValue - degree) * 60;
        second = (val - (int) val) * 60;
        minute = (int) val;

        if (IsNegative) {
            degree = -degree;
            minute = -minute;
            second = -second;
        }
    }

    /**
     * FourParaT's first value is used as the northing and its second, minus 500000, as the easting
     * offset. The result is {latitude, longitude} in decimal degrees, the reverse of the forward
     * method's (longitude, latitude) input.
     */
    public double[] transLocalToWgs84(double x, double y) {
        double[] XY = FourParaT(x, y);
        double X = XY[0];
        double Y = XY[1] - 500000;
        double m_Bf = CalculateBf(m_pWGS84a, m_pWGS84f, X);
        CalculateBL(m_Bf, m_pWGS84a, m_pWGS84f, Y);
        double B = RadianToDegree(CalculateBL[0]);
        Y = GetLastLValue(CalculateBL[1]);
        return new double[]{B, Y};
    }

    /**
     * 还原经度值
     */
    private double GetLastLValue(double L) {
        // Adds the 114° central meridian back; the sum is not wrapped into ±180.
        double difference = RadianToDegree(L);
        return difference + DmsToDegree(m_pCenterLDegree, m_pCenterLMinute, m_pCenterLSecond);
    }

    /**
     * 反四参转换
     */
    private double[] FourParaT(double x1, double y1) {
        double y = m_FourParaA * x1 + m_FourParaB * y1 + m_FourParaC;
        double x = m_FourParaD * x1 + m_FourParaE * y1 + m_FourParaF;

        return new double[]{y, x};
    }

    /**
     * 经纬度度数转换为弧度
     */
    private double DegreeToRadian(double Degree) {
        return Degree * PI / 180;
    }

    // <summary>
    // 经纬度度分秒到度数转换
    // </summary>
    // <param name="pDs">度</param>
    // <param name="pM">分</param>
    // <param name="Ss">秒</param>
    private static double DmsToDegree(double pDs, double pM, double Ss) {
        // Example: (30, 15, 9) gives 30 + 0.25 + 0.0025 = 30.2525.
        return (pDs + pM / 60 + Ss / 3600);
    }

    /**
     * 经纬度弧度到度数转换
     */
    private double RadianToDegree(double Radian) {
        return Radian * 180 / PI;
    }


    /**
     * 反算求大地坐标
     */
    private void CalculateBL(double m_Bf, double pWGS84a, double pWGS84f, double y) {
        double e1 = 1 - 1 / pWGS84f;
        double m_pWGS84b = e1 * pWGS84a;
        double e = (pWGS84a * pWGS84a - m_pWGS84b * m_pWGS84b) / (pWGS84a * pWGS84a );//第一偏心率e^2
        double e0 = (pWGS84a * pWGS84a - m_pWGS84b * m_pWGS84b) / (m_pWGS84b * m_pWGS84b );//第二偏心率e^2

        double t = Math.tan(m_Bf);
        // c ends up as (1 - e·sin²Bf)^{3/2}, so p = a(1 - e)/c is the meridian radius. v is the
        // prime-vertical radius.
        double c = Math.sqrt(1 - e * Math.sin(m_Bf) * Math.sin(m_Bf) );
        c = c * c * c;
        double p = (1 - e) * pWGS84a / c;//子午圈曲率半径
        double v = pWGS84a / Math.sqrt(1 - e * Math.sin(m_Bf) * Math.sin(m_Bf) );
        double n2 = e0 * Math.cos(m_Bf) * Math.cos(m_Bf) ;
        // Latitude is corrected from the footpoint latitude by terms in y², y⁴ and y⁶. The
        // longitude difference uses y, y³ and y⁵ over cos Bf. Both are in radians and stored in
        // the CalculateBL array, which transLocalToWgs84 reads next.
        CalculateBL[0] = m_Bf - (t * y * y / (2 * p * v)) + (t * y * y * y * y / (24 * p * v * v * v)) * (5 + 3 * t * t + n2 - 9 * n2 * t * t ) - t * y * y * y * y * y * y * (90 * t * t + 61 + 45 * t * t * t * t ) / (720 * p * v * v * v * v * v);
        CalculateBL[1] = (y / (v * Math.cos(m_Bf))) - ((2 * t * t + 1 + n2) * y * y * y / (6 * v * v * v * Math.cos(m_Bf))) + (y * y * y * y * y * (28 * t * t + 5 + 24 * t * t * t * t + 6 * n2 + 8 * n2 * t * t )) / (120 * v * v * v * v * v * Math.cos(m_Bf));
    }


    /**
     * 计算底点纬度Bf
     *
     * @param pLongWGS84a 长半径
     * @param pLongWGS84f 扁率
     * @param x           纵坐标
     * @return 底点纬度（弧度）
     */
    private double CalculateBf(double pLongWGS84a, double pLongWGS84f, double x) {
        double m1 = 1 - 1 / pLongWGS84f;
        double m_pWGS84b = m1 * pLongWGS84a;
        double e = (pLongWGS84a * pLongWGS84a - m_pWGS84b * m_pWGS84b) / (pLongWGS84a * pLongWGS84a );
        // Bf0 is a first estimate: the northing divided by a scaled by a series in e.
        double Bf0 = x / (pLongWGS84a / (1 + e / 4 + 7 * Math.pow(e, 2) / 64 + 15 * Math.pow(e, 3) / 256 + 579 * Math.pow(e, 4) / 16384 + 1515 * Math.pow(e, 5) / 65536 + 16837 * Math.pow(e, 6) / 1048576 + 48997 * Math.pow(e, 7) / 4194304 + 9467419 * Math.pow(e, 8) / 1073741824));
        // Bf1 is a one-pass correction in sin 2Bf0 and powers of sin²Bf0; the sum is returned
        // without further iteration.
        double Bf1 = Math.sin(2 * Bf0) * (3 * e / 8 + 45 * Math.pow(e, 2) / 128 + 175 * Math.pow(e, 3) / 512 + 11025 * Math.pow(e, 4) / 32768 + 43659 * Math.pow(e, 5) / 131072 + 693693 * Math.pow(e, 6) / 2097152 + 10863435 * Math.pow(e, 7) / 33554432 + Math.sin(Bf0) * Math.sin(Bf0) *
                (-21 * Math.pow(e, 2) / 64 - 277 * Math.pow(e, 3) / 384 - 19413 * Math.pow(e, 4) / 16384 - 56331 * Math.pow(e, 5) / 32768 - 2436477 * Math.pow(e, 6) / 1048576 - 196473 * Math.pow(e, 7) / 65536 +
                        Math.sin(Bf0) * Math.sin(Bf0) * (151 * Math.pow(e, 3) / 384 + 5707 * Math.pow(e, 4) / 4096 + 53189 * Math.pow(e, 5) / 163840 + 4599609 * Math.pow(e, 6) / 655360 + 15842375 * Math.pow(e, 7) / 1048576 +
                        Math.sin(Bf0) * Math.sin(Bf0) * (-1097 * Math.pow(e, 4) / 2048 - 1687 * Math.pow(e, 5) / 640 - 3650333 * Math.pow(e, 6) / 327680 - 114459079 * Math.pow(e, 7) / 27525120 +
                                Math.sin(Bf0) * Math.sin(Bf0) * (8011 * Math.pow(e, 5) / 1024 + 874457 * Math.pow(e, 6) / 98304 + 216344925 * Math.pow(e, 7) / 3670016 +
                                        Math.sin(Bf0) * Math.sin(Bf0) * (-682193 * Math.pow(e, 6) / 245760 - 46492223 * Math.pow(e, 7) / 1146880 + 36941521 * Math.pow(e, 7) / 3440640 * Math.sin(Bf0) * Math.sin(Bf0)))))));
        return Bf0 + Bf1;
    }

    /**
     * Gives decimal degrees, the same as DmsToDegree; (114, 30, 0) gives 114.5.
     */
    public double DMStoDegree(double degree, double minute, double second) {
        double radian = degree + minute / 60 + second / 3600;

        return radian;
    }

    @Override
    public Point gpsPoint2MapPoint(Location location) {
        // Longitude goes first. xy[0] comes from the D,E,F row, and the GPS altitude is copied
        // unchanged.
        double[] xy = tranWGS84toLocal(location.getLongitude(), location.getLatitude());
        return new Point(xy[0], xy[1], location.getAltitude());
    }

    @Override
    public Location mapPoint2GpsPoint(Point mapPoint) {
        // XY[0] is latitude and XY[1] is longitude, hence the swapped setters. The map Z is copied
        // as altitude.
        double[] XY = transLocalToWgs84(mapPoint.getX(), mapPoint.getY());
        Location locationResult = new Location("transform");
        locationResult.setLongitude(XY[1]);
        locationResult.setLatitude(XY[0]);
        locationResult.setAltitude(mapPoint.getZ());
        return locationResult;
    }
}
