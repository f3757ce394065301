/*
 * Converts between WGS84 longitude/latitude and planar map coordinates, using a Gauss projection
 * about a 117° central meridian followed by a six-coefficient linear fit. The forward path goes
 * from a Location through a degree/minute/second split, the Gauss forward series and the forward
 * fit, ending in a Point of east, north and GPS altitude. The reverse path applies the inverse
 * fit, removes the 500 km false easting, finds the footpoint latitude and then runs the inverse
 * series. Several intermediate results are passed through fields instead of return values, so each
 * reader must run straight after the method that fills them.
 */
package com.jalleto.android.frame.phone.coord;

import android.location.Location;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.gps.ICoordinateTransform;

/**
 * 使用GPS定位时，与数字地图的坐标系统之间的转换计算程序类：将GPS接收终端测量的WGS84大地坐标，转换为数字地图采用的投影坐标
 * 
 */
public class TranslationCoordinate4HeFei implements ICoordinateTransform {
	/**	圆周率*/
	private static final double PI = 3.14159265358979323;
	/**	WGS84所用参考椭球的长半轴*/
	private static double m_pWGS84a = 6378137;
	/**	WGS84椭球的扁率的倒数*/
	private static double m_pWGS84f = 298.2572236;

	/**	中央子午线的经度*/
	private static double m_pCenterLDegree = 117;
	/**
	 * Minutes and seconds of the central meridian; DmsToDegree and DMStoDegree add them to the 117
	 * degrees.
	 */
	private static double m_pCenterLMinute = 0;
	private static double m_pCenterLSecond = 0;
	
	/**	高斯投影中北坐标，东坐标*/
	private static double GaussProjection_north, GaussProjection_east;
	/**	四参数计算中的a系数*/
	private static double m_FourParametersA = 0.999991911842994;
	/**	四参数计算中的b系数*/
	private static double m_FourParametersB = -0.0000113907740836364;
	/**	四参数计算中的c系数*/
	private static double m_FourParametersC = -3499915.111866;
	/**	四参数计算中的d系数*/
	private static double m_FourParametersD = 0.0000134149466038128;
	/**	四参数计算中的e系数*/
	private static double m_FourParametersE = 0.999987340480979;
	/**	四参数计算中的f系数*/
	private static double m_FourParametersF = -500107.182840101;
	/**	四参数坐标转换的结果*/
	private static double FourParametersT_x1, FourParametersT_y1;

	/**	逆向四参数计算中的a系数*/
	private static double m_FourParaA = 1.00000808806689;
	/**	逆向四参数计算中的b系数*/
	private static double m_FourParaB = 0.0000113910116711852;
	/**	逆向四参数计算中的c系数*/
	private static double m_FourParaC = 3499949.11614924;
	/**	逆向四参数计算中的d系数*/
	private static double m_FourParaD = -0.0000134152222498194;
	/**	逆向四参数计算中的e系数*/
	private static double m_FourParaE = 1.00001265952441;
	/**	逆向四参数计算中的f系数*/
	private static double m_FourParaF = 500066.561811723;

	/**
	 * 高斯投影正算：将大地坐标系中的某点坐标按高斯投影正算公式转化为平面坐标.
	 * @param a				参考椭球的长半径
	 * @param f	 			参考椭球的扁率的倒数
	 * @param B				该点的大地纬度（单位：弧度）
	 * @param L				该点与中央子午线之差的经度（单位：弧度）
	 * @return	返回是否计算成功
	 */
	private boolean GaussProjection(double a,double f,double B, double L){
		// False easting added to every east value; transLocalToWgs84 subtracts the same 500000
		// before inverting.
		double EastAdd = 500000;
		double t,t2,t4,eta2,m,N,cosB,b,ab,e2,ep2,e4,e6,e8;
		
		// A latitude beyond ±π/2 has no projection, so the method returns false and leaves both
		// static outputs unchanged.
		if(Math.abs(B) > PI/2){         //纬度过高则返回失败码
			return false;
		}
		// b is the semi-minor axis; from it, e2 = (a²−b²)/a² and ep2 = (a²−b²)/b² are the two
		// squared eccentricities.
		b = (1.0 - 1.0/f) * a; 
		ab = a*a - b*b;
		e2 = ab/(a*a);	//第一偏心率的平方
		ep2= ab/(b*b);	//第二偏心率的平方

		e4 = e2 * e2;
		e6 = e4 * e2; 
		e8 = e4 * e4; 
		 
		//子午线弧长
		m = (1 - e2) * a * ((0.75*e2 + 1 + 0.703125*e4 + 0.68359375*e6 + 0.67291259765625*e8) * B
				- (0.75*e2 + 0.9375*e4 + 1.025390625*e6 + 1.07666015625*e8) * Math.sin(2*B) / 2
				+ (0.234375*e4 + 0.41015625*e6 + 0.538330078125*e8) * Math.sin(4*B) / 4
				- (0.068359375*e6 + 0.15380859375*e8) * Math.sin(6*B) / 6
				+ 0.01922607421875*e8 * Math.sin(8*B) / 8);

		// Within 1e-14 of a pole, tan(B) grows without bound, so the series is skipped: north is
		// the meridian arc and east is just the false easting.
		if (Math.abs(Math.abs(B) - PI/2) < 1e-14){
			GaussProjection_north = m;
			GaussProjection_east = EastAdd;
		}
		else{
			N = a / Math.sqrt(1 - e2*Math.sin(B)*Math.sin(B));
			t = Math.tan(B);
			cosB = Math.cos(B);
			eta2 = ep2*cosB*cosB;
			t2 = t * t; 
			// t2·t·t gives t⁴, which the higher-order east and north terms use.
			t4 = t2 * t * t;
			GaussProjection_east = N*cosB*L
					+ (1 - t2 + eta2)*N*cosB*cosB*cosB*L*L*L/6
					+ (5 - 18*t*t + t4 + 14*eta2 - 58*t*t*eta2)*N*cosB*cosB*cosB*cosB*cosB*L*L*L*L*L/120
					+ (61 - 479*t*t + 179*t*t*t*t - t4*t2)*N*cosB*cosB*cosB*cosB*cosB*cosB*cosB*L*L*L*L*L*L*L/5040
					+ EastAdd;
			// Results go to static fields, so they are shared by every instance and must be read
			// right after this call.
			GaussProjection_north = m + N*t*cosB*cosB*L*L/2
					+ (5 - t2 + 9*eta2 + 4*eta2*eta2)*N*t*cosB*cosB*cosB*cosB*L*L*L*L/24
					+ N*t*(61 - 58*t*t + t4 + 270*eta2 - 330*t*t*eta2)*cosB*cosB*cosB*cosB*cosB*cosB*L*L*L*L*L*L/720;
		}
		return true;
	}

	/**
	 * 四参数坐标转换.
	 */
	private void FourParametersT(double x, double y){
		// A linear map of (x, y) plus offsets C and F. tranWGS84toLocal passes north as x and east
		// as y, so x1 is the adjusted north and y1 the adjusted east.
		FourParametersT_x1 = m_FourParametersA * x + m_FourParametersB * y + m_FourParametersC;
		FourParametersT_y1 = m_FourParametersD * x + m_FourParametersE * y + m_FourParametersF;
	}

	/**
	 * 把DMS为单位的经度或纬度转成以弧度为单位的经度或纬度.<br>
	 * 度(°)、分(′)、秒(″)
	 * @param Degree double
	 * @param Minute double
	 * @param Second double
	 * @return 以弧度为单位的角度.
	 */
	private static double DmsToRadian(double Degree, double Minute, double Second){
		// The result is negative if any one part is negative. For example, (-31, 30, 0) is treated
		// as −31.5° and gives about −0.5498 radians.
		boolean FormatSwitch = (Degree < 0) | (Minute < 0) | (Second < 0);	// 是否含有负号
		if (FormatSwitch){             		//取绝对值
			Degree = Math.abs(Degree); 
			Minute = Math.abs(Minute); 
			Second = Math.abs(Second);     
		}
		double Radian = (Degree + Minute/60 + Second/3600) * PI / 180;

		if (FormatSwitch){				// 是否含有负号
			return -Radian;
		}else{
			return Radian;
		}
	}

	/**
	 * 得到相对于中央子午线的经差（弧度） L.
	 * @param Degree double
	 * @param Minute double
	 * @param Second double
	 * @return 经差（弧度）
	 */
	private double GetGaussProjectionDeltaLDegree(double Degree, double Minute, double Second){
		// Signed parts are summed as given, which matches DegreeToDMS because it negates all three
		// parts together.
		double Degrees = DmsToDegree(Degree, Minute, Second) - DmsToDegree(m_pCenterLDegree, m_pCenterLMinute, m_pCenterLSecond);
		// Brings the difference back into [−180, 180]. For example, longitude −170 gives −170 −
		// 117 = −287, which becomes 73.
		if(Degrees < -180){
			Degrees = Degrees + 360;
		}else if(Degrees > 180){
			Degrees = Degrees - 360;
		}
		return DegreeToRadian(Degrees);
	}

	/**
	 * 将大地坐标系(WGS84)转换为平面直角坐标系(投影).
	 * @param LoDegree	GPS测量的经度的度<br>
	 * @param LoMinute	GPS测量的经度的分<br>
	 * @param LoSecond	GPS测量的经度的秒<br>
	 * @param LaDegree	GPS测量的纬度的度<br>
	 * @param LaMinute	GPS测量的纬度的分<br>
	 * @param LaSecond	GPS测量的纬度的秒<br>
	 * @return 平面坐标点的East(米)、North(米)
	 */
	public double[] tranWGS84toLocal(double LoDegree, double LoMinute, double LoSecond, double LaDegree, double LaMinute, double LaSecond){
		double pPlanarPoint[]=new double[2];
		
		double DeltaLDegree = GetGaussProjectionDeltaLDegree(LoDegree, LoMinute, LoSecond);
		double B = DmsToRadian(LaDegree, LaMinute, LaSecond);
		boolean bRet = GaussProjection(m_pWGS84a, m_pWGS84f, B, DeltaLDegree);
		// These static fields are read before the success test; on failure they are ignored and
		// the result is (0, 0).
		double x = GaussProjection_east, y = GaussProjection_north;
		if(bRet){
			// North goes in as x and east as y, so x1 is stored in slot 1 (north) and y1 in slot 0
			// (east).
			FourParametersT(y,x);
			pPlanarPoint[1] = FourParametersT_x1;
			pPlanarPoint[0] = FourParametersT_y1;
		}else{
			pPlanarPoint[1] = 0;
			pPlanarPoint[0] = 0;
		}		
		
		return pPlanarPoint;
	}

	/**
	 * 将大地坐标系(WGS84)转换为平面直角坐标系(投影).
	 * @param Lo ：GPS测量的经度（单位：度）
	 * @param La ：GPS测量的纬度（单位：度）
	 * @return 平面坐标点的East(米)、North(米)
	 */
	public double[] tranWGS84toLocal(double Lo, double La){
		// DegreeToDMS returns nothing and writes the degree, minute and second fields, so each set
		// must be copied before the next call overwrites it.
		DegreeToDMS(Lo);	//Lo转成DMS
		double LoDegree = degree;	//GPS测量的经度的度
		double LoMinute = minute;	//GPS测量的经度的分
		double LoSecond = second;	//GPS测量的经度的秒

		DegreeToDMS(La);	//La转成DMS
		double LaDegree = degree;	//GPS测量的纬度的度
		double LaMinute = minute;	//GPS测量的纬度的分
		double LaSecond = second;	//GPS测量的纬度的秒

		return tranWGS84toLocal(LoDegree,LoMinute,LoSecond,LaDegree,LaMinute,LaSecond);
	}

	/**DegreeToDMS的计算结果：度、分、秒*/
	private double degree,minute,second;
	/**
	 * For example, 117.25 gives degree 117, minute 15, second 0. A negative input is split as a
	 * positive value and then all three parts are negated.
	 */
	private void DegreeToDMS(double d){
		boolean msign = false;
		if(d<0){
			msign = true;
			d = Math.abs(d);
		}
		// The cast to int truncates toward zero, and the input is already non-negative here.
		degree = (int)d;
		minute = (d - degree)*60;
		second = (minute - (int)minute)*60;
		minute = (int)minute;
		if(msign){
			degree = -degree;
			minute = -minute;
			second = -second;	
		}
	}

	/**	计算用经纬度的数组*/
	private double CalculateBL[] = new double[2];

	/********************************************************************************************
	 * 将平面直角坐标系(投影)转换为大地坐标系(WGS84).
	 * @param x:地图上测量中点的北方向坐标
	 * @param y:地图上测量中点的东方向坐标
	 * @return 返回纬度、经度，角度格式dd.dddddddd
	 *******************************************************************************************/
	public double[] transLocalToWgs84(double x, double y){
		/**	四参数转换模型计算的结果*/
		double pt[] = FourParaT(x, y);
		/**	反高斯变换之后当前点的North值*/
		double N = pt[0];
		/**	反高斯变换之后当前点的East值*/
		double E = pt[1] - 500000;	/**考虑500km 加带号 */

		/**	Calculate 当前点相对应的大地纬度值*/
		double B = CalculateBf(m_pWGS84a, m_pWGS84f, N);

		// Fills the CalculateBL array with latitude and longitude difference in radians; both
		// slots are read on the next line.
		CalculateBL(B, m_pWGS84a, m_pWGS84f, E);

		// Slot 0 becomes latitude in degrees. Slot 1 gets the central meridian added back, with no
		// wrap into ±180.
		return new double[]{RadianToDegree(CalculateBL[0]), GetLastLValue(CalculateBL[1])};
	}

	/**
	 * 将度分秒格式的经纬度转换为以度为单位的小数
	 * @param Degree	度
	 * @param Minute	分
	 * @param Second	秒
	 * @return	转换为小数单位的经纬度
	 */
	public double DMStoDegree(double Degree,double Minute,double Second){
		// Uses the same formula as the private DmsToDegree, so callers get signed sums without a
		// sign fix-up.
		Degree = Degree + Minute/60+ Second/3600;
		return Degree;
	}

	/**
	 * 返回经度：经差加上中央子午线的经度.
	 *  
	 * @return 返回经度（单位：度）
	 */
	private double GetLastLValue(double radian){
		double PlaneStartAngle;
		// Adds the central meridian, undoing the subtraction made in
		// GetGaussProjectionDeltaLDegree.
		PlaneStartAngle = DMStoDegree(m_pCenterLDegree, m_pCenterLMinute, m_pCenterLSecond);
		return RadianToDegree(radian) + PlaneStartAngle;
	}

	/**
	 * 四参数坐标转换.
	 * @param x double
	 * @param y double
	 * @return 转换后的坐标
	 */
	private double [] FourParaT(double x, double y){
		double [] TBXY = new double[2];
		// Slot 0 is the north value and slot 1 the east value, because transLocalToWgs84 passes
		// north as x.
		TBXY[0] = m_FourParaA*x + m_FourParaB*y + m_FourParaC;
		TBXY[1] = m_FourParaD*x + m_FourParaE*y + m_FourParaF;
		return TBXY;
	}

	/**
	 * Calculate 当前点相对应的大地纬度值.
	 * @param a double
	 * @param f double
	 * @param N double
	 * @return double
	 */
	private double CalculateBf(double a, double f, double N){
		// The ellipsoid is rebuilt from a and f as in GaussProjection, but only the first
		// eccentricity is needed here.
		double b = (1 - 1/f) * a;

		double a2 = a*a;
		double e2 = (a2 - b*b) / a2;
		double e4,e6,e8,e10,e12,e14,e16;
		
		e4 = e2 * e2;
		e6 = e4 * e2;
		e8 = Math.pow(e2, 4);
		e10 = Math.pow(e2, 5);
		e12 = Math.pow(e2, 6);
		e14 = Math.pow(e2, 7);
		e16 = Math.pow(e2, 8);
		
		// F is the north value divided by a scaled by an e2 series, which turns meridian length
		// into a starting angle in radians.
		double F = N / (a / (e2/4 + 1 + 7.0*e4/64 + 15.0*e6/256 + 579.0*e8/16384
				+ 1515.0*e10/65536 + 16837.0*e12/1048576 + 48997.0*e14/4194304
				+ e16*9467419.0/1073741824));
		double sinF2 = Math.sin(F) * Math.sin(F);

		// Corrects F in one closed-form step with sin(2F) times nested powers of sin²F. There is
		// no iteration, and the result is the footpoint latitude in radians.
		double Bf0 = F + Math.sin(2*F)*(e2*3.0/8 + 45.0*e4/128 + 175.0*e6/512
				+ 11025.0*e8/32768 + 43659.0*e10/131072 + 693693.0*e12/2097152
				+ 10863435.0*e14/33554432 + sinF2*(e4*-21.0/64
				- 277.0*e6/384 - 19413.0*e8/16384 - 56331.0*e10/32768
				- 2436477.0*e12/1048576 - 196473.0*e14/65536 + sinF2*(e6
				* 151.0/384 + 5707.0*e8/4096 + 53189.0*e10/163840 + 4599609.0*e12/655360
				+ 15842375.0*e14/1048576 + sinF2*(e8*-1097.0/2048
				- 1687.0*e10/640 - 3650333.0*e12/327680 - 114459079.0*e14/27525120
				+ sinF2*(e10*8011.0/1024 + 874457.0*e12/98304
				+ 216344925.0*e14/3670016 + sinF2*(e12*-682193.0/245760
				- 46492223.0*e14/1146880 + e14*36941521.0/3440640*sinF2))))));

		return Bf0;
	}

	/********************************************************************************************
	 * 反高斯投影计算经纬度.
	 * @param B_ double
	 * @param a double
	 * @param f double
	 * @param x double
	 *******************************************************************************************/
	private void CalculateBL(double B_, double a, double f, double x){
		// Here x is the east value with false easting already removed, and B_ is the footpoint
		// latitude.
		double b,a2,b2,e2,W,t,tb2;
		b = (1 - 1/f) * a;
		a2 = a*a;
		b2 = b*b;

		e2  = (a2 - b2) / a2;

		W   = Math.sqrt(1 - e2 * Math.sin(B_) * Math.sin(B_));
		t   = Math.tan(B_);
		tb2 = t * t;
		double M, N;

		// M and N are the meridian and prime-vertical radii of curvature at the footpoint
		// latitude, both derived from W.
		M = a * (1 - e2)/(W * W * W);
		N = a / W;
		double yita2;
		yita2  = (a2 - b2)/b2 * Math.cos(B_) * Math.cos(B_);

		/**	+B,		L*/
		CalculateBL[0] = B_ - t * x * x/ (2* M * N) + t * x * x * x * x/ (24 * M * N *N * N)
		* (5 + 3 * tb2 + yita2  - 9 * yita2  * tb2 )  - t * x * x *x *x *x *x /(720 * M * N * N * N * N *N)
		* (61 + 90 * tb2 + 45 * tb2 *tb2);

		// The longitude difference uses terms up to x⁵, while the latitude series above goes up to
		// x⁶.
		CalculateBL[1] = x / (N* Math.cos(B_)) - x * x * x / (6 * N * N * N * Math.cos(B_))
		* (1 + 2 * tb2 + yita2 ) + x * x * x * x * x /(120 * N * N * N * N * N * Math.cos(B_) )
		* (5 + 28 * tb2 + 24 * tb2 * tb2 + 6 * yita2 + 8 * yita2  * tb2);
	}

	/**
	 * The returned array is [east, north], so the Point gets east, then north, then the GPS
	 * altitude.
	 */
	@Override
	public Point gpsPoint2MapPoint(Location loc) {
		double[] mapPoint = tranWGS84toLocal(loc.getLongitude(), loc.getLatitude());
		return new Point(mapPoint[0],mapPoint[1],loc.getAltitude());
	}

	@Override
	public Location mapPoint2GpsPoint(Point mapPoint) {
		// The Point is passed as (Y, X), which means north first and east second, matching
		// transLocalToWgs84's (x, y) order.
		double[] gpsPoint = transLocalToWgs84(mapPoint.getY(),mapPoint.getX());
		Location loc = new Location("");
		// The result array is [latitude, longitude], so slot 1 goes to longitude and slot 0 to
		// latitude.
		loc.setLongitude(gpsPoint[1]);
		loc.setLatitude(gpsPoint[0]);
		return loc;
	}
	
	/**
	 * 角度单位转弧度单位
	 * @param Degree Double 角度
	 * @return Double 弧度
	 */
	private double DegreeToRadian(double Degree){
		// Uses the class's own PI constant rather than Math.PI, and RadianToDegree uses the same
		// constant.
		return (Degree * PI / 180);
	}
	/**
	 * 将度分秒格式的经纬度转换为以度为单位的经纬度.
	 * @param Degree double
	 * @param Minute double
	 * @param Second double
	 * @return 以度为单位的经纬度
	 */
	private static double DmsToDegree(double Degree,double Minute,double Second){
		// Adds the parts as signed values, so a fully negated DMS triple gives the negated decimal
		// degrees.
		return (Degree + Minute / 60 + Second / 3600);
	}
	/**
	 * 弧度单位转角度单位.
	 * @param Radian Double 弧度
	 * @return Double 角度
	 */
	private double RadianToDegree(double Radian){
		// Only the inverse path uses this: it turns latitude and longitude difference back into
		// degrees.
		return (Radian * 180 / PI);
	}
}
