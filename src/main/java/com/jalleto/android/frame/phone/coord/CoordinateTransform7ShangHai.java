/*
 * Converts between GPS WGS84 longitude/latitude and a local plane grid of easting and northing,
 * implementing the app's coordinate-transform interface. The forward path is gpsPoint2MapPoint,
 * then WGS84ToSH, then the six-argument WGS84ToSH_2. That path turns angles into radians, moves
 * the point to Earth-centred XYZ, applies a seven-parameter transform, converts back to
 * latitude/longitude on the local ellipsoid and projects with a Gauss series about the central
 * meridian. The reverse path, mapPoint2GpsPoint through Sh2WGS84, undoes the projection and
 * applies the same seven parameters negated. Each step passes its result through static arrays
 * shared by all instances, which every call overwrites, and the constructor must run before any
 * static entry point because it fills the static parameters.
 */
package com.jalleto.android.frame.phone.coord;

import android.location.Location;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.gps.ICoordinateTransform;

/**
 * <p>
 * Title:坐标转换七参数坐标转换类
 * </p>
 */
public class CoordinateTransform7ShangHai implements ICoordinateTransform {
    // 参数定义
    private static double m_pWGS84a, m_pWGS84f, m_pSHa, m_pSHf, m_pNorthMove,
            m_pCenterL, m_pCenterB;
    /**
     * Seven transform parameters in the order XYZ7Parameter takes them: three axis shifts added
     * after rotation, three rotation angles stored in radians, and a scale offset applied as 1 +
     * value.
     */
    private static double[] m_pPara = new double[7];
    /**
     * Output of AntiGaussProjectionConst: [0] latitude and [1] longitude offset from the central
     * meridian, both in radians.
     */
    private static double[] bl = new double[2];
    private static double[] degree_minute_second = new double[3];
    /**
     * Output of GaussProjection: [0] easting and [1] northing, before the northing offset is
     * applied.
     */
    private static double[] East_North = new double[2];
    /**
     * Output of LBH7ParameterSelf: longitude, latitude (radians) and height on the target
     * ellipsoid.
     */
    private static double[] Lt_Bt_Ht = new double[3];
    /**
     * Output of LBHToXYZ: Earth-centred X, Y, Z.
     */
    private static double[] X_Y_Z = new double[3];
    /**
     * Output of RadianToDMS: whole degrees, whole minutes and fractional seconds of the angle's
     * magnitude.
     */
    private static double[] degree_minute_second2 = new double[3];
    /**
     * Output of Sh2WGS84: WGS84 longitude then latitude, in decimal degrees.
     */
    private static double[] jd_wd = new double[2];
    /**
     * Filled by ShToWGS84_2 as longitude d, m, s, then latitude d, m, s, then height.
     */
    public static double[] degreeLB_minuteLB_secondLB_H = new double[7];
    /**
     * Output of the six-argument WGS84ToSH_2: [0] northing with offset, [1] easting, [2] always 0.
     */
    private static double[] North_East_H = new double[3];
    /**
     * Output of XYZ7Parameter: transformed X, Y, Z.
     */
    private static double[] Xt_Yt_Zt = new double[3];
    /**
     * Output of XYZToLBHBowring: longitude, latitude (radians) and ellipsoidal height.
     */
    private static double[] L_B_H = new double[3];

    private double DPI = 6.283185307179586D;
    private double DPM = 0.016666666666666666D;
    private double DPR = 57.29577951308232D;
    /**
     * Equals 1/3600; DMSToDegree multiplies seconds by it to get degrees.
     */
    private double DPS = 0.0002777777777777778D;
    private double EQUALDE = 1.0E-014D;
    private double IPI = 0.3183098861837907D;
    private double MPD = 60.0D;
    private double MPR = 3437.746770784939D;
    /**
     * Equals 1/60; DMSToDegree multiplies minutes by it to get degrees.
     */
    private double MPS = 0.016666666666666666D;
    private double PI = 3.141592653589793D;
    private double PI2 = 1.5707963267948966D;
    private double PI3 = 1.0471975511965979D;
    private double PI4 = 0.7853981633974483D;
    private double PI6 = 0.5235987755982989D;
    private double RPD = 0.017453292519943295D;
    private double RPM = 0.0002908882086657216D;
    private double RPS = 4.84813681109536E-006D;
    private double SPD = 3600.0D;
    private double SPM = 60.0D;
    private double SPR = 206264.80624709636D;
    private double TPI = 9.42477796076938D;

    /**
     * Per-instance result of ShToWGS84: longitude then latitude in degrees.
     */
    public double[] Lon_Lat = new double[2];
    /**
     * Per-instance result of WGS84ToSH: [0] easting, [1] northing, the order gpsPoint2MapPoint
     * uses for Point x and y.
     */
    public double[] X_Y = new double[2];

    /**
     * 构造
     */
    public CoordinateTransform7ShangHai() {
        // Shifts along X, Y, Z, added as-is in the WGS84-to-local direction and negated for the
        // reverse.
        m_pPara[0] = -39.208938D;
        m_pPara[1] = 65.046547D;
        m_pPara[2] = 49.410739D;
        // Rotation angles are given in arc seconds and stored as radians, matching the small-angle
        // terms in XYZ7Parameter.
        m_pPara[3] = SecondToRadian(6.125483D);
        m_pPara[4] = SecondToRadian(-1.281548D);
        m_pPara[5] = SecondToRadian(-0.861599D);
        // Scale offset; XYZ7Parameter multiplies coordinates by 1 + this value.
        m_pPara[6] = 2.916036E-006D;

        m_pWGS84a = 6378137.0D;
        m_pWGS84f = 298.25722356300002D;
        m_pSHa = 6378245.0D;
        m_pSHf = 298.29999999999999D;
        // Sh2WGS84 subtracts this and the forward path adds it, so a grid northing of 0 becomes
        // 3457000 before inverse projection.
        m_pNorthMove = -3457000.0D;
        // Central meridian in degrees: 121 + 28/60 = 121.4667.
        m_pCenterL = DMSToDegree(121.0D, 28.0D, 0.0D);
        // 31 + 14/60 + 3.06056/3600 ≈ 31.23418 degrees.
        m_pCenterB = DMSToDegree(31.0D, 14.0D, 3.06056D);
    }

    /**
     * Inverse Gauss projection: finds the footpoint latitude for the northing, then corrects it
     * and derives the longitude offset with series in the easting. The easting is taken as
     * measured from the central meridian. Results go to bl.
     */
    private static boolean AntiGaussProjectionConst(double a, double f,
                                                    double dEast, double dNorth) {
        double dme = Math.abs(dEast);
        double dmn = Math.abs(dNorth);
        double b = a * (1.0D - 1.0D / f);
        double asq = a * a;
        double bsq = b * b;
        // es is the first eccentricity squared and e1sq the second; b is the semi-minor axis from
        // the flattening.
        double es = (asq - bsq) / asq;
        double e1sq = (asq - bsq) / bsq;
        double es2 = es * es;
        double es3 = es2 * es;
        double es4 = es2 * es2;
        // tmp4 and b1..b4 are the meridian arc series coefficients; GaussProjection uses the same
        // set.
        double tmp4 = 1.0D + 0.75D * es + 0.703125D * es2 + 0.68359375D * es3
                + 0.67291259765625D * es4;
        double b1 = 0.75D * es + 0.9375D * es2 + 1.025390625D * es3 + 1.07666015625D
                * es4;
        double b2 = 0.234375D * es2 + 0.41015625D * es3 + 0.538330078125D * es4;
        double b3 = 0.068359375D * es3 + 0.15380859375D * es4;
        double b4 = 0.01922607421875D * es4;
        // Dividing by tmp4 and alternating signs turns the forward arc coefficients into ones for
        // the inverse series that recovers latitude from arc length.
        double ba1 = b1 / (2.0D * tmp4);
        double ba2 = -b2 / (4.0D * tmp4);
        double ba3 = b3 / (6.0D * tmp4);
        double ba4 = -b4 / (8.0D * tmp4);
        double ba6 = ba1 * ba2;
        double ba7 = ba1 * ba1;
        double ba8 = ba1 * ba1 * ba1;
        double ba9 = ba1 * ba1 * ba1 * ba1;
        double ba10 = ba2 * ba2;
        double ba11 = ba1 * ba3;
        double ba12 = ba1 * ba4;
        double ba13 = ba2 * ba3;
        double ba14 = 0.5D * ba7;
        double ba15 = 18.300000000000001D * ba8;
        // First guess of the footpoint latitude: the northing divided by the linear arc
        // coefficient.
        double Nf = dNorth / ((1.0D - es) * a * tmp4);

        // 底点纬度级数展开
        double NNf = Nf
                + (ba1 - ba6 - ba13 - ba14 * ba1 - ba6 * ba2 + ba14 * ba3 - ba15
                * ba2) * Math.sin(2.0D * Nf)
                + (ba2 + ba7 - 2.0D * ba11 - 4.0D * ba6 * ba1 - 1.3D * ba9)
                * Math.sin(4.0D * Nf)
                + (ba3 + 3.0D * ba6 - 3.0D * ba12 + 1.5D * ba8 - 4.5D * ba1 * ba10 - 9.0D
                * ba1 * ba11 - 12.5D * ba8 * ba2)
                * Math.sin(6.0D * Nf)
                + (ba4 + 2.0D * ba10 + 4.0D * ba11 + 8.0D * ba6 * ba1 + 2.7D * ba9)
                * Math.sin(8.0D * Nf);

        // At a pole the longitude is undefined and the tan/cos terms below blow up, so the
        // footpoint is returned with a zero offset.
        if (Math.abs(Math.abs(NNf) - 1.5707963267948966D) < 1.0E-014D) {
            bl[0] = NNf;
            bl[1] = 0.0D;
            return true;
        }

        // Nn is the prime-vertical radius of curvature and cc the second eccentricity term at the
        // footpoint, used by both series.
        double Nn = a / Math.sqrt(1.0D - es * Math.sin(NNf) * Math.sin(NNf));
        double Tt = Math.tan(NNf);
        double Tt2 = Tt * Tt;
        double Tt4 = Tt2 * Tt2;
        double cc = e1sq * Math.cos(NNf) * Math.cos(NNf);
        double cc2 = cc * cc;
        double aa = dEast;
        double aa2 = aa * aa;
        double aa3 = aa2 * aa;
        double aa4 = aa3 * aa;
        double aa5 = aa4 * aa;
        double aa6 = aa5 * aa;

        // Latitude equals the footpoint latitude minus corrections in even powers of the easting,
        // up to the sixth.
        double Qf = NNf
                + (-1.0D - cc) * Tt
                * aa2
                / (2.0D * Nn * Nn)
                + (5.0D + 3.0D * Tt2 + 6.0D * cc - 6.0D * Tt2 * cc - 3.0D * cc2 - 9.0D
                * Tt2 * cc2)
                * Tt
                * aa4
                / (24.0D * Nn * Nn * Nn * Nn)
                + (-61.0D - 90.0D * Tt2 - 45.0D * Tt4 - 107.0D * cc + 162.0D * Tt2
                * cc + 45.0D * Tt4 * cc)
                * Tt
                * aa6
                / (720.0D * Nn * Nn * Nn * Nn * Nn * Nn);

        // Longitude offset in odd powers of the easting up to the fifth, each term divided by cos
        // of the footpoint latitude.
        double Rp = aa / (Nn * Math.cos(NNf))
                + (-1.0D - 2.0D * Tt2 - cc) * aa3
                / (6.0D * Nn * Nn * Nn * Math.cos(NNf))
                + (5.0D + 28.0D * Tt2 + 24.0D * Tt4 + 6.0D * cc + 8.0D * Tt2 * cc)
                * aa5 / (120.0D * Nn * Nn * Nn * Nn * Nn * Math.cos(NNf));

        bl[0] = Qf;
        bl[1] = Rp;
        return true;
    }

    private static void DegreeToDMS(double Degree) {
        if (Degree < 0.0D)
            Degree = Math.abs(Degree);
    }

    /**
     * Builds signed decimal degrees; if any part is negative the whole result is negative, so
     * (-31, 14, 0) gives -31.2333.
     */
    private double DMSToDegree(double degree, double minute, double second) {
        boolean bNegative = false;
        if ((degree < 0.0D) || (minute < 0.0D) || (second < 0.0D)) {
            bNegative = true;
            degree = Math.abs(degree);
            minute = Math.abs(minute);
            second = Math.abs(second);
        }
        double d = degree * 1.0D + minute * this.MPS * 1.0D + second
                * this.DPS * 1.0D;
        if (bNegative)
            d = -d;
        return d;
    }

    /**
     * Same sign rule as DMSToDegree, but sums total arc seconds and scales to radians, so
     * fractional degrees with zero minutes and seconds also work.
     */
    private static double DMSToRadian(double degree, double minute, double second) {
        boolean bNegative = false;
        if ((degree < 0.0D) || (minute < 0.0D) || (second < 0.0D)) {
            bNegative = true;
            degree = Math.abs(degree);
            minute = Math.abs(minute);
            second = Math.abs(second);
        }
        double da = degree * 3600.0D + minute * 60.0D + second;
        double dr = da * 0.0000048481368110953599D;
        if (bNegative)
            dr = -dr;
        return dr;
    }

    /**
     * Forward Gauss projection from latitude Ba and longitude offset L0, both in radians, into
     * East_North. It returns false, leaving East_North untouched, when |Ba| exceeds π/2.
     */
    private static boolean GaussProjection(double a, double f, double Ba,
                                           double L0) {
        double Tu = 0.0D;
        double Tu2 = 0.0D;
        double N = 0.0D;
        double c2 = 0.0D;
        double a2 = 0.0D;
        double a3 = 0.0D;
        double a4 = 0.0D;
        double a5 = 0.0D;
        double a6 = 0.0D;
        double a7 = 0.0D;
        double X = 0.0D;
        double Y = 0.0D;
        if (Math.abs(Ba) > 1.5707963267948966D) {
            return false;
        }
        double b = a * (1.0D - 1.0D / f);
        double asq = a * a;
        double bsq = b * b;
        double es = (asq - bsq) / asq;
        double e1sq = (asq - bsq) / bsq;
        double es2 = es * es;
        double es3 = es2 * es;
        double es4 = es2 * es2;
        double tmp4 = 1.0D + 0.75D * es + 0.703125D * es2 + 0.68359375D * es3
                + 0.67291259765625D * es4;
        double b1 = 0.75D * es + 0.9375D * es2 + 1.025390625D * es3 + 1.07666015625D
                * es4;
        double b2 = 0.234375D * es2 + 0.41015625D * es3 + 0.538330078125D * es4;
        double b3 = 0.068359375D * es3 + 0.15380859375D * es4;
        double b4 = 0.01922607421875D * es4;
        double ba1 = b1 / 2.0D;
        double ba2 = b2 / 4.0D;
        double ba3 = b3 / 6.0D;
        double ba4 = b4 / 8.0D;
        // 子午线弧长
        double a1 = a * (1.0D - es) * (tmp4 * Ba - ba1 * Math.sin(2.0D * Ba) + ba2
                * Math.sin(4.0D * Ba) - ba3 * Math.sin(6.0D * Ba) + ba4
                * Math.sin(8.0D * Ba));

        // At a pole the easting is zero and the northing is just the arc length.
        if (Math.abs(Math.abs(Ba) - 1.5707963267948966D) < 1.0E-014D) {
            East_North[0] = 0.0D;
            East_North[1] = a1;
            return true;
        }

        N = a / Math.sqrt(1.0D - es * Math.sin(Ba) * Math.sin(Ba));
        Tu = Math.tan(Ba);
        Tu2 = Tu * Tu;
        c2 = e1sq * Math.cos(Ba) * Math.cos(Ba);
        a2 = L0;
        a3 = a2 * a2 * a2;
        a4 = a3 * a2;
        a5 = a4 * a2;
        a6 = a5 * a2;
        a7 = a6 * a2;

        // Easting series in odd powers of the longitude offset, up to the seventh.
        X = N
                * Math.cos(Ba)
                * a2
                + N
                * Math.cos(Ba)
                * Math.cos(Ba)
                * Math.cos(Ba)
                * (1.0D - Tu2 + c2)
                * a3
                / 6.0D
                + N
                * Math.cos(Ba)
                * Math.cos(Ba)
                * Math.cos(Ba)
                * Math.cos(Ba)
                * Math.cos(Ba)
                * (5.0D - 18.0D * Tu * Tu + Tu2 * Tu2 + 14.0D * c2 - 58.0D * Tu * Tu
                * c2) * a5 / 120.0D + N * Math.cos(Ba) * Math.cos(Ba)
                * Math.cos(Ba) * Math.cos(Ba) * Math.cos(Ba) * Math.cos(Ba)
                * Math.cos(Ba) * (61.0D - 479.0D * Tu * Tu + 179.0D * Tu * Tu
                * Tu * Tu - c2 * c2 * c2)
                * a7 / 5040.0D;

        // Northing is the arc length plus even-power terms in the longitude offset.
        Y = a1 + N * Tu * Math.cos(Ba) * Math.cos(Ba) * a2 * a2 / 2.0D + N * Tu
                * Math.cos(Ba) * Math.cos(Ba) * Math.cos(Ba) * Math.cos(Ba)
                * (5.0D - Tu2 + 9.0D * c2 + 4.0D * c2 * c2) * a4 / 24.0D + N
                * Tu * (61.0D - 58.0D * Tu * Tu + Tu2 * Tu2 + 270.0D * c2 - 330.0D
                * Tu * Tu * c2) * Math.cos(Ba) * Math.cos(Ba) * Math.cos(Ba)
                * Math.cos(Ba) * Math.cos(Ba) * Math.cos(Ba) * a6 / 720.0D;

        East_North[0] = X;
        East_North[1] = Y;
        return true;
    }

    /**
     * Runs geodetic to XYZ, then the seven-parameter step, then XYZ back to geodetic on the output
     * ellipsoid. f is a flattening and is inverted again because LBHToXYZ takes an inverse
     * flattening.
     */
    private static void LBH7ParameterSelf(double L, double B, double H,
                                          double a, double f, double m_px, double m_py, double m_pz,
                                          double m_pex, double m_pey, double m_pez, double m_pm,
                                          double o_a, double o_rf) {
        LBHToXYZ(a, 1.0D / f, L, B, H);
        XYZ7Parameter(X_Y_Z[0], X_Y_Z[1], X_Y_Z[2], m_px, m_py, m_pz, m_pex, m_pey,
                m_pez, m_pm);
        XYZToLBHBowring(o_a, 1.0D / o_rf, Xt_Yt_Zt[0], Xt_Yt_Zt[1], Xt_Yt_Zt[2]);
        double o_L = L_B_H[0];
        double o_B = L_B_H[1];
        double o_H = L_B_H[2];
        Lt_Bt_Ht[0] = o_L;
        Lt_Bt_Ht[1] = o_B;
        Lt_Bt_Ht[2] = o_H;
    }

    private static void LBHToXYZ(double a, double rf, double L, double B,
                                 double H) {
        // e2 = 2f - f² with f = 1/rf; the Z term uses (1 - e2) because the polar radius is
        // shorter.
        double e2 = (2.0D - 1.0D / rf) / rf;
        double rn = a / Math.sqrt(1.0D - Math.sin(B) * e2 * Math.sin(B));
        double temp = (rn + H) * Math.cos(B);
        double x = temp * Math.cos(L);
        double y = (rn + H) * Math.cos(B) * Math.sin(L);
        double z = (rn * (1.0D - e2) + H) * Math.sin(B);
        X_Y_Z[0] = x;
        X_Y_Z[1] = y;
        X_Y_Z[2] = z;
    }

    /**
     * Splits an angle's magnitude into d/m/s by truncating twice, so the sign is dropped. Example:
     * 0.5 rad is 28.6479°, giving 28°, 38′ and about 52.40″. The return value is always 0.
     */
    private static double RadianToDMS(double LBRadian) {
        double Degree = LBRadian;
        if (LBRadian < 0.0D)
            Degree = Math.abs(Degree);
        Degree *= 57.29577951308232D;
        double degree = (int) Degree;
        Degree = (Degree - degree) * 60.0D;
        double minute = (int) Degree;
        Degree = (Degree - minute) * 60.0D;
        double second = Degree;
        degree_minute_second2[0] = degree;
        degree_minute_second2[1] = minute;
        degree_minute_second2[2] = second;
        Degree = 0.0D;
        return 0.0D;
    }

    /**
     * Copies Sh2WGS84's static result into this instance's Lon_Lat.
     */
    public void ShToWGS84(double X_OLD, double Y_OLD, double H) {
        Sh2WGS84(X_OLD, Y_OLD, H);
        double L_NEW = jd_wd[0];
        double B_NEW = jd_wd[1];
        Lon_Lat[0] = L_NEW;
        Lon_Lat[1] = B_NEW;
    }

    /**
     * 小地方坐标系统(自定义投影)转换为WGS84
     */
    private static void Sh2WGS84(double X_OLD, double Y_OLD, double H) {
        // Removes the northing offset before inverse projection.
        Y_OLD -= m_pNorthMove;
        boolean rt = AntiGaussProjectionConst(m_pSHa, m_pSHf, X_OLD, Y_OLD);
        double B = bl[0];
        // Adds the central meridian in degrees, then returns to radians for the XYZ step.
        double L = RadianToDegree(bl[1]);
        L = DegreeToRadian(L + m_pCenterL);

        // Negating every parameter gives the approximate inverse of the WGS84-to-local transform.
        LBH7ParameterSelf(L, B, H, m_pSHa, 1.0D / m_pSHf, -m_pPara[0],
                -m_pPara[1], -m_pPara[2], -m_pPara[3], -m_pPara[4], -m_pPara[5],
                -m_pPara[6], m_pWGS84a, 1.0D / m_pWGS84f);

        double L_NEW = Lt_Bt_Ht[0];
        double B_NEW = Lt_Bt_Ht[1];
        double H_NEW = Lt_Bt_Ht[2];
        L_NEW = RadianToDegree(L_NEW);
        B_NEW = RadianToDegree(B_NEW);
        jd_wd[0] = L_NEW;
        jd_wd[1] = B_NEW;
    }

    /**
     * 小地方坐标系统(自定义投影)转换为WGS84(分多个变量保存)
     */
    public static void ShToWGS84_2(double X_OLD, double Y_OLD, double H) {
        // Same path as Sh2WGS84 up to the seven-parameter step; only the output format differs.
        Y_OLD -= m_pNorthMove;
        boolean rt = AntiGaussProjectionConst(m_pSHa, m_pSHf, X_OLD, Y_OLD);
        double B = bl[0];
        double L = RadianToDegree(bl[1]);
        L = DegreeToRadian(L + m_pCenterL);

        LBH7ParameterSelf(L, B, H, m_pSHa, 1.0D / m_pSHf, -m_pPara[0],
                -m_pPara[1], -m_pPara[2], -m_pPara[3], -m_pPara[4], -m_pPara[5],
                -m_pPara[6], m_pWGS84a, 1.0D / m_pWGS84f);

        double L_NEW = Lt_Bt_Ht[0];
        double B_NEW = Lt_Bt_Ht[1];
        double H_NEW = Lt_Bt_Ht[2];
        // RadianToDMS reuses one array, so latitude parts are copied out before the longitude call
        // overwrites them.
        RadianToDMS(B_NEW);
        double b_degrees = degree_minute_second2[0];
        double b_minutes = degree_minute_second2[1];
        double b_seconds = degree_minute_second2[2];
        RadianToDMS(L_NEW);
        double l_degrees = degree_minute_second2[0];
        double l_minutes = degree_minute_second2[1];
        double l_seconds = degree_minute_second2[2];

        degreeLB_minuteLB_secondLB_H[0] = l_degrees;
        degreeLB_minuteLB_secondLB_H[1] = l_minutes;
        degreeLB_minuteLB_secondLB_H[2] = l_seconds;
        degreeLB_minuteLB_secondLB_H[3] = b_degrees;
        degreeLB_minuteLB_secondLB_H[4] = b_minutes;
        degreeLB_minuteLB_secondLB_H[5] = b_seconds;
        degreeLB_minuteLB_secondLB_H[6] = H_NEW;
    }

    /**
     * Passes decimal degrees as whole degrees with zero minutes and seconds; DMSToRadian handles
     * the fraction. H is not forwarded, so a zero height is used.
     */
    public void WGS84ToSH(double WGS84_DU_LONGITUDE, double WGS84_DU_LATITUDE,
                          double H) {
        WGS84ToSH_2(WGS84_DU_LONGITUDE, 0.0D, 0.0D, WGS84_DU_LATITUDE, 0.0D,
                0.0D);
        double X = North_East_H[0];
        double Y = North_East_H[1];
        // Swaps back so X_Y holds easting first and northing second.
        X_Y[0] = Y;
        X_Y[1] = X;
    }

    /**
     * WGS84转换为小地方坐标系统(自定义投影)
     */
    private static void WGS84ToSH_2(double WGS84_DU_LONGITUDE,
                                    double WGS84_DU_LATITUDE, double H) {
        DegreeToDMS(WGS84_DU_LATITUDE);
        double LAT_DU = degree_minute_second[0];
        double LAT_FEN = degree_minute_second[1];
        double LAT_MIAO = degree_minute_second[2];
        DegreeToDMS(WGS84_DU_LONGITUDE);

        WGS84ToSH_2(degree_minute_second[0], degree_minute_second[1],
                degree_minute_second[2], LAT_DU, LAT_FEN, LAT_MIAO);
        double X = North_East_H[0];
        double Y = North_East_H[1];
    }

    private static void WGS84ToSH_2(double WGS84_DU_LONGITUDE,
                                    double WGS84_FEN_LONGITUDE, double WGS84_MIAO_LONGITUDE,
                                    double WGS84_DU_LATITUDE, double WGS84_FEN_LATITUDE,
                                    double WGS84_MIAO_LATITUDE) {
        double L = 0.0D;
        double B = 0.0D;
        B = DMSToRadian(WGS84_DU_LATITUDE, WGS84_FEN_LATITUDE,
                WGS84_MIAO_LATITUDE);
        L = DMSToRadian(WGS84_DU_LONGITUDE, WGS84_FEN_LONGITUDE,
                WGS84_MIAO_LONGITUDE);

        LBH7ParameterSelf(L, B, 0.0D, m_pWGS84a, 1.0D / m_pWGS84f, m_pPara[0],
                m_pPara[1], m_pPara[2], m_pPara[3], m_pPara[4], m_pPara[5],
                m_pPara[6], m_pSHa, 1.0D / m_pSHf);
        double L_NEW_LON = Lt_Bt_Ht[0];
        double L_NEW_LAT = Lt_Bt_Ht[1];
        double L_NEW_H = Lt_Bt_Ht[2];
        // Longitude offset from the central meridian, wrapped to ±180 degrees, then converted to
        // radians for the projection.
        double dLon = GetGaussProjectionDeltaLDegree(m_pCenterL,
                RadianToDegree(L_NEW_LON));
        dLon = DegreeToRadian(dLon);
        GaussProjection(m_pSHa, m_pSHf, L_NEW_LAT, dLon);

        double X = East_North[0];
        // The northing offset is added here and subtracted again in Sh2WGS84.
        double Y = East_North[1] + m_pNorthMove;
        North_East_H[0] = Y;
        North_East_H[1] = X;
        North_East_H[2] = 0.0D;
    }

    private static void XYZ7Parameter(double X, double Y, double Z, double m_px,
                                      double m_py, double m_pz, double m_pex, double m_pey,
                                      double m_pez, double m_pm) {
        // Small-angle Helmert form: coordinates are scaled by 1 + m, rotated with the linearized
        // matrix, then shifted.
        double m_d = m_pm + 1.0D;
        double X_NEW = m_d * X + Y * m_pez - Z * m_pey + m_px;
        double Y_NEW = -X * m_pez + m_d * Y + Z * m_pex + m_py;
        double Z_NEW = X * m_pey - Y * m_pex + m_d * Z + m_pz;
        Xt_Yt_Zt[0] = X_NEW;
        Xt_Yt_Zt[1] = Y_NEW;
        Xt_Yt_Zt[2] = Z_NEW;
    }

    /**
     * Bowring's closed-form XYZ-to-geodetic conversion; rf is an inverse flattening.
     */
    private static void XYZToLBHBowring(double a, double rf, double X,
                                        double Y, double Z) {
        boolean isPole = ((X == 0.0D) & (Y == 0.0D));
        if (isPole) {
            int c = Z < 0.0D ? -1 : Z == 0.0D ? 0 : 1;
        }

        double s = Math.sqrt(X * X + Y * Y);

        // acos gives 0..π, and the sign of Y extends the longitude to the western half.
        double L = Math.acos(X / s);
        if (Y < 0.0D)
            L = -L;

        double f = 1.0D / rf;
        double e2 = (2.0D - f) * f;
        double u = e2 / (1.0D - e2);
        // z is the tangent of Bowring's auxiliary angle; xy_x and xy_y are its cosine and sine.
        double z = Math.sqrt(1.0D + u) * Z / s;

        double xy_x = 1.0D / Math.sqrt(1.0D + z * z);
        double xy_y = z * xy_x;

        double bTemp = s - a * e2 * xy_x * xy_x * xy_x;
        double B;
        // A zero denominator means latitude is ±90°, with the sign taken from Z.
        if (bTemp == 0.0D) {
            if (Z < 0.0D)
                B = -1.5707963267948966D;
            else
                B = 1.5707963267948966D;
        } else {
            double tmpTan = (Z + (1.0D - f) * a * u * xy_y * xy_y * xy_y)
                    / bTemp;
            B = Math.atan(tmpTan);
        }

        double rn = Math.sin(B);
        double B_TMP = Math.abs(B);
        double H;
        // Near the equator sin(B) is almost zero, so height comes from the horizontal distance
        // instead of dividing by sin(B).
        if (B_TMP < 4.8E-010D) {
            H = s / Math.cos(B);
            double aa = a / Math.sqrt(1.0D - e2 * rn * rn);
            H -= aa;
        } else {
            H = Z / rn;
            double aa = a / Math.sqrt(1.0D - e2 * rn * rn);
            H -= aa * (1.0D - e2);
        }

        L_B_H[0] = L;
        L_B_H[1] = B;
        L_B_H[2] = H;
    }

    @Override
    public Point gpsPoint2MapPoint(Location location) {
        // The Location altitude is passed but not used for the grid result; it is only copied into
        // the Point.
        WGS84ToSH(location.getLongitude(), location.getLatitude(), location.getAltitude());
        return new Point(X_Y[0], X_Y[1], location.getAltitude());
    }

    @Override
    public Location mapPoint2GpsPoint(Point mapPoint) {
        ShToWGS84(mapPoint.getX(), mapPoint.getY(), mapPoint.getZ());
        // The provider name passed to Location is a fixed label; height is taken from the map
        // point unchanged.
        Location location = new Location("transform");
        location.setLongitude(Lon_Lat[0]);
        location.setLatitude(Lon_Lat[1]);
        location.setAltitude(mapPoint.getZ());
        return location;
    }

    private static double DegreeToRadian(double degree) {
        return degree * 0.017453292519943295D;
    }

    /**
     * 获得高斯投影中，与中央经线(centerlon)的差L(因为是分带投影，投影面上的直角坐标系表现方式是一个带内的X坐标、
     * Y坐标，例如北坐标为＊＊＊＊＊＊米，东坐标可能是＊＊并附带有一个带号，根据不同的条件东、北坐标的表达方式可能有很多种方式)。
     * <p>
     * 注意如果CenterLon与dLon都是以西经为负，则结果符号正好反了；或者都是以东经为正则结果正确。
     */
    private static double GetGaussProjectionDeltaLDegree(double centerLon,
                                                         double dLon) {
        // Wraps the difference into ±180°. Example: center 121.4667, dLon -170 gives -291.4667,
        // then 68.5333.
        double rt = dLon - centerLon;
        if (rt < -180.0D)
            rt += 360.0D;
        if (rt > 180.0D)
            rt -= 360.0D;
        return rt;
    }

    private static double RadianToDegree(double radian) {
        return radian * 57.29577951308232D;
    }

    private static double SecondToRadian(double second) {
        return second * 0.0000048481368110953599D;
    }

}
