/*
 * Holds constant data in a class with no methods: int constants whose values run from 0 to 71, and
 * int arrays of large values. Callers pair one array with one of the int constants and read the
 * element at that position. The int constants are compile-time constants, so javac copies their
 * values into each calling class. Each array is one object, built once when the class is
 * initialized and then shared through its static field by every reader.
 */
package app.res;

/** Styleable attribute id arrays and the attribute indices into them. */
public final class ResourceIds {
	/**
	 * Each constant below is a plain position, not a value from the arrays. A position only means
	 * something against the one array it is used with, so equal numbers can point at different
	 * entries: RES_C1, RES_C2, RES_C4 and RES_C5 are all 0. These are compile-time constants
	 * copied into calling classes, so a changed value reaches a caller only after that caller is
	 * recompiled.
	 */
	public static final int RES_A0 = 17;
	public static final int RES_A3 = 8;
	public static final int RES_A4 = 4;
	/**
	 * The uppercase six-suffixed constants step by exactly one, from RES_A6 at 13 to RES_Z6 at 38.
	 * If an entry were inserted into the array they are used with, every later constant in this
	 * run would point one slot early.
	 */
	public static final int RES_A6 = 13;
	/**
	 * The largest position in this class is 71 (RES_E7), so a constant from this run fits only an
	 * array with at least 72 entries. RES_ARR_E, with 127, takes position 67. RES_ARR_a, with 29,
	 * would throw ArrayIndexOutOfBoundsException there.
	 */
	public static final int RES_A7 = 67;
	public static final int RES_B0 = 18;
	public static final int RES_B3 = 9;
	public static final int RES_B6 = 14;
	public static final int RES_B7 = 68;
	public static final int RES_C0 = 19;
	public static final int RES_C1 = 0;
	public static final int RES_C2 = 0;
	public static final int RES_C4 = 0;
	public static final int RES_C5 = 0;
	public static final int RES_C6 = 15;
	public static final int RES_C7 = 69;
	public static final int RES_D0 = 20;
	public static final int RES_D1 = 1;
	public static final int RES_D2 = 1;
	public static final int RES_D4 = 1;
	public static final int RES_D5 = 1;
	public static final int RES_D6 = 16;
	public static final int RES_D7 = 70;
	public static final int RES_E0 = 21;
	public static final int RES_E2 = 2;
	/**
	 * The suffix alone does not fix an order. The 3-suffixed constants restart at 0 several times:
	 * RES_E3, RES_R3, RES_U3, RES_Y3, RES_e3 and RES_s3 are all 0.
	 */
	public static final int RES_E3 = 0;
	public static final int RES_E4 = 2;
	public static final int RES_E5 = 2;
	public static final int RES_E6 = 17;
	public static final int RES_E7 = 71;
	public static final int RES_F0 = 23;
	public static final int RES_F1 = 0;
	public static final int RES_F2 = 3;
	public static final int RES_F3 = 1;
	public static final int RES_F4 = 3;
	public static final int RES_F5 = 3;
	public static final int RES_F6 = 18;
	/**
	 * The bare uppercase run climbs from RES_G at 0 to RES_Z at 19 without gaps. The bare
	 * lowercase run goes from RES_l at 0 to RES_t at 8, then starts again at RES_w = 0.
	 */
	public static final int RES_G = 0;
	public static final int RES_G1 = 1;
	public static final int RES_G2 = 4;
	public static final int RES_G3 = 2;
	public static final int RES_G4 = 4;
	public static final int RES_G5 = 4;
	public static final int RES_G6 = 19;
	public static final int RES_G7 = 0;
	public static final int RES_H = 1;
	public static final int RES_H1 = 2;
	public static final int RES_H2 = 5;
	public static final int RES_H3 = 3;
	public static final int RES_H4 = 5;
	public static final int RES_H5 = 5;
	public static final int RES_H6 = 20;
	public static final int RES_H7 = 1;
	public static final int RES_I = 2;
	public static final int RES_I3 = 4;
	public static final int RES_I4 = 6;
	public static final int RES_I5 = 6;
	public static final int RES_I6 = 21;
	public static final int RES_I7 = 2;
	public static final int RES_J = 3;
	public static final int RES_J2 = 0;
	public static final int RES_J3 = 6;
	public static final int RES_J4 = 7;
	public static final int RES_J5 = 7;
	public static final int RES_J6 = 22;
	public static final int RES_K = 4;
	public static final int RES_K2 = 1;
	public static final int RES_K3 = 7;
	public static final int RES_K4 = 8;
	public static final int RES_K5 = 8;
	public static final int RES_K6 = 23;
	public static final int RES_L = 5;
	public static final int RES_L0 = 0;
	public static final int RES_L2 = 2;
	public static final int RES_L3 = 8;
	public static final int RES_L4 = 9;
	public static final int RES_L5 = 9;
	public static final int RES_L6 = 24;
	public static final int RES_M = 6;
	public static final int RES_M0 = 1;
	public static final int RES_M2 = 3;
	public static final int RES_M3 = 9;
	public static final int RES_M4 = 10;
	public static final int RES_M6 = 25;
	public static final int RES_N = 7;
	public static final int RES_N0 = 3;
	public static final int RES_N2 = 4;
	public static final int RES_N3 = 10;
	public static final int RES_N4 = 11;
	public static final int RES_N6 = 26;
	public static final int RES_O = 8;
	public static final int RES_O0 = 4;
	public static final int RES_O2 = 5;
	public static final int RES_O4 = 12;
	public static final int RES_O6 = 27;
	public static final int RES_P = 9;
	public static final int RES_P0 = 5;
	public static final int RES_P2 = 6;
	public static final int RES_P4 = 13;
	public static final int RES_P6 = 28;
	public static final int RES_Q = 10;
	public static final int RES_Q0 = 6;
	public static final int RES_Q2 = 7;
	public static final int RES_Q6 = 29;
	public static final int RES_R = 11;
	public static final int RES_R0 = 7;
	public static final int RES_R2 = 8;
	public static final int RES_R3 = 0;
	public static final int RES_R6 = 30;
	public static final int RES_S = 12;
	public static final int RES_S0 = 8;
	public static final int RES_S2 = 9;
	public static final int RES_S3 = 1;
	public static final int RES_S6 = 31;
	public static final int RES_T = 13;
	public static final int RES_T0 = 9;
	public static final int RES_T2 = 10;
	public static final int RES_T5 = 0;
	public static final int RES_T6 = 32;
	public static final int RES_U = 14;
	public static final int RES_U0 = 10;
	public static final int RES_U2 = 11;
	public static final int RES_U3 = 0;
	public static final int RES_U6 = 33;
	public static final int RES_V = 15;
	public static final int RES_V0 = 11;
	public static final int RES_V2 = 12;
	public static final int RES_V3 = 1;
	public static final int RES_V6 = 34;
	public static final int RES_W = 16;
	public static final int RES_W0 = 12;
	public static final int RES_W2 = 13;
	public static final int RES_W6 = 35;
	public static final int RES_X = 17;
	public static final int RES_X0 = 13;
	public static final int RES_X1 = 0;
	public static final int RES_X2 = 14;
	public static final int RES_X5 = 0;
	public static final int RES_X6 = 36;
	public static final int RES_Y = 18;
	public static final int RES_Y0 = 14;
	public static final int RES_Y1 = 1;
	public static final int RES_Y2 = 15;
	public static final int RES_Y3 = 0;
	public static final int RES_Y4 = 0;
	public static final int RES_Y5 = 1;
	public static final int RES_Y6 = 37;
	public static final int RES_Z = 19;
	public static final int RES_Z0 = 15;
	public static final int RES_Z2 = 16;
	public static final int RES_Z3 = 1;
	public static final int RES_Z5 = 2;
	public static final int RES_Z6 = 38;
	public static final int RES_a0 = 20;
	public static final int RES_a1 = 16;
	public static final int RES_a3 = 19;
	public static final int RES_a4 = 2;
	public static final int RES_a6 = 3;
	public static final int RES_a7 = 39;
	public static final int RES_b0 = 21;
	public static final int RES_b1 = 17;
	public static final int RES_b2 = 0;
	public static final int RES_b3 = 20;
	public static final int RES_b6 = 4;
	public static final int RES_b7 = 40;
	public static final int RES_c1 = 18;
	public static final int RES_c3 = 21;
	public static final int RES_c4 = 0;
	public static final int RES_c6 = 5;
	public static final int RES_c7 = 41;
	public static final int RES_d1 = 19;
	public static final int RES_d4 = 1;
	public static final int RES_d6 = 6;
	public static final int RES_d7 = 42;
	public static final int RES_e1 = 20;
	public static final int RES_e3 = 0;
	public static final int RES_e4 = 2;
	public static final int RES_e5 = 0;
	public static final int RES_e6 = 7;
	public static final int RES_e7 = 43;
	public static final int RES_f0 = 0;
	public static final int RES_f1 = 21;
	public static final int RES_f3 = 1;
	public static final int RES_f6 = 8;
	public static final int RES_f7 = 44;
	public static final int RES_g0 = 1;
	public static final int RES_g1 = 22;
	public static final int RES_g2 = 0;
	public static final int RES_g3 = 2;
	public static final int RES_g6 = 9;
	public static final int RES_g7 = 45;
	public static final int RES_h0 = 2;
	public static final int RES_h1 = 23;
	public static final int RES_h2 = 1;
	public static final int RES_h3 = 3;
	public static final int RES_h4 = 0;
	public static final int RES_h6 = 10;
	public static final int RES_h7 = 46;
	public static final int RES_i1 = 24;
	public static final int RES_i2 = 2;
	public static final int RES_i4 = 1;
	public static final int RES_i5 = 0;
	public static final int RES_i6 = 12;
	public static final int RES_i7 = 47;
	public static final int RES_j0 = 0;
	public static final int RES_j1 = 25;
	public static final int RES_j3 = 1;
	public static final int RES_j4 = 2;
	public static final int RES_j5 = 1;
	public static final int RES_j6 = 14;
	public static final int RES_j7 = 48;
	public static final int RES_k0 = 1;
	public static final int RES_k1 = 26;
	public static final int RES_k3 = 2;
	public static final int RES_k4 = 3;
	public static final int RES_k5 = 2;
	public static final int RES_k7 = 49;
	public static final int RES_l = 0;
	public static final int RES_l0 = 2;
	public static final int RES_l1 = 27;
	public static final int RES_l3 = 3;
	public static final int RES_l4 = 4;
	public static final int RES_l5 = 3;
	public static final int RES_l6 = 0;
	public static final int RES_l7 = 50;
	public static final int RES_m = 1;
	public static final int RES_m0 = 3;
	public static final int RES_m1 = 28;
	public static final int RES_m3 = 4;
	public static final int RES_m5 = 4;
	public static final int RES_m7 = 51;
	public static final int RES_n = 2;
	public static final int RES_n0 = 4;
	public static final int RES_n1 = 29;
	public static final int RES_n3 = 6;
	public static final int RES_n5 = 5;
	public static final int RES_n6 = 0;
	public static final int RES_n7 = 52;
	public static final int RES_o = 3;
	public static final int RES_o0 = 5;
	public static final int RES_o1 = 30;
	public static final int RES_o3 = 7;
	public static final int RES_o5 = 6;
	public static final int RES_o6 = 1;
	public static final int RES_o7 = 53;
	public static final int RES_p = 4;
	public static final int RES_p0 = 6;
	public static final int RES_p1 = 31;
	public static final int RES_p3 = 8;
	public static final int RES_p5 = 7;
	public static final int RES_p6 = 2;
	public static final int RES_p7 = 54;
	public static final int RES_q = 5;
	public static final int RES_q0 = 7;
	public static final int RES_q1 = 32;
	public static final int RES_q3 = 9;
	public static final int RES_q5 = 8;
	public static final int RES_q6 = 3;
	public static final int RES_q7 = 55;
	public static final int RES_r = 6;
	public static final int RES_r0 = 8;
	public static final int RES_r1 = 33;
	public static final int RES_r5 = 9;
	public static final int RES_r6 = 4;
	public static final int RES_r7 = 56;
	public static final int RES_s = 7;
	public static final int RES_s0 = 9;
	public static final int RES_s1 = 34;
	public static final int RES_s3 = 0;
	public static final int RES_s6 = 5;
	public static final int RES_s7 = 57;
	public static final int RES_t = 8;
	public static final int RES_t0 = 10;
	public static final int RES_t1 = 35;
	public static final int RES_t3 = 1;
	public static final int RES_t6 = 6;
	public static final int RES_t7 = 58;
	public static final int RES_u0 = 11;
	public static final int RES_u1 = 36;
	public static final int RES_u3 = 2;
	public static final int RES_u5 = 2;
	public static final int RES_u6 = 7;
	public static final int RES_u7 = 59;
	public static final int RES_v0 = 12;
	public static final int RES_v1 = 37;
	public static final int RES_v3 = 3;
	public static final int RES_v5 = 3;
	public static final int RES_v6 = 8;
	public static final int RES_v7 = 62;
	public static final int RES_w = 0;
	public static final int RES_w0 = 13;
	public static final int RES_w1 = 39;
	public static final int RES_w3 = 4;
	public static final int RES_w4 = 0;
	public static final int RES_w5 = 4;
	public static final int RES_w6 = 9;
	public static final int RES_w7 = 63;
	public static final int RES_x = 1;
	public static final int RES_x0 = 14;
	public static final int RES_x1 = 40;
	public static final int RES_x3 = 5;
	public static final int RES_x4 = 1;
	public static final int RES_x5 = 5;
	public static final int RES_x6 = 10;
	public static final int RES_x7 = 64;
	public static final int RES_y = 2;
	public static final int RES_y0 = 15;
	public static final int RES_y1 = 41;
	public static final int RES_y3 = 6;
	public static final int RES_y4 = 2;
	public static final int RES_y5 = 6;
	public static final int RES_y6 = 11;
	public static final int RES_y7 = 65;
	public static final int RES_z0 = 16;
	public static final int RES_z3 = 7;
	public static final int RES_z4 = 3;
	public static final int RES_z6 = 12;
	public static final int RES_z7 = 66;
	/**
	 * 29 entries, so valid positions are 0 to 28. The same value can sit at different positions in
	 * different arrays: 2130969125 is at 13 here but at 3 in RES_ARR_e. A position worked out for
	 * one array must therefore not be reused on another.
	 */
	public static final int[] RES_ARR_a = new int[] { 2130968650, 2130968657,
			2130968658, 2130968891, 2130968892, 2130968893, 2130968894,
			2130968895, 2130968896, 2130968935, 2130968966, 2130968967,
			2130969000, 2130969125, 2130969133, 2130969139, 2130969140,
			2130969144, 2130969162, 2130969186, 2130969312, 2130969443,
			2130969501, 2130969518, 2130969519, 2130969646, 2130969650,
			2130969790, 2130969804 };
	/**
	 * One entry, so 0 is the only valid position. The same value is also at position 0 of
	 * RES_ARR_R1, RES_ARR_R4 and RES_ARR_w2.
	 */
	public static final int[] RES_ARR_b = new int[] { 16842931 };
	/**
	 * One entry, equal to position 0 of RES_ARR_I0, so position 0 gives the same value in both
	 * arrays.
	 */
	public static final int[] RES_ARR_c = new int[] { 16843071 };
	/**
	 * Length 0, so reading any position throws ArrayIndexOutOfBoundsException, and a loop over it
	 * runs no times.
	 */
	public static final int[] RES_ARR_d = new int[] {};
	public static final int[] RES_ARR_e = new int[] { 2130968650, 2130968657,
			2130968807, 2130969125, 2130969650, 2130969804 };
	/**
	 * Two entries, positions 0 and 1 only.
	 */
	public static final int[] RES_ARR_f = new int[] { 2130969033, 2130969168 };
	public static final int[] RES_ARR_g = new int[] { 16842994, 2130968723,
			2130968726, 2130969301, 2130969302, 2130969438, 2130969588,
			2130969596 };
	/**
	 * Same six values in the same order as RES_ARR_O5, but a separate object. A write through one
	 * field is not seen through the other, and == between them is false while Arrays.equals is
	 * true.
	 */
	public static final int[] RES_ARR_h = new int[] { 16843036, 16843156,
			16843157, 16843158, 16843532, 16843533 };
	/**
	 * 16843161 is at position 1 here but at 0 in RES_ARR_j and RES_ARR_P5. Reading it needs the
	 * position that belongs to the array actually passed.
	 */
	public static final int[] RES_ARR_i = new int[] { 16842960, 16843161 };
	public static final int[] RES_ARR_j = new int[] { 16843161, 16843849,
			16843850, 16843851 };
	/**
	 * Nine entries, positions 0 to 8. 2130969000 is at 3 here, at 12 in RES_ARR_a and at 0 in
	 * RES_ARR_U1. It turns up in several other arrays too, each time at its own position.
	 */
	public static final int[] RES_ARR_k = new int[] { 16842964, 16843919,
			16844096, 2130969000, 2130969034, 2130969290, 2130969291,
			2130969292, 2130969636 };
	public static final int[] RES_ARR_u = new int[] { 2130969627, 2130969628,
			2130969632, 2130969633 };
	public static final int[] RES_ARR_v = new int[] { 2130969286, 2130969287,
			2130969288 };
	/**
	 * Empty like RES_ARR_d but a distinct object, so == between the two is false even though
	 * Arrays.equals reports them equal.
	 */
	public static final int[] RES_ARR_z = new int[] {};
	public static final int[] RES_ARR_A = new int[] { 16843033, 2130969615,
			2130969787, 2130969788 };
	public static final int[] RES_ARR_B = new int[] { 16843074, 2130969781,
			2130969782, 2130969783 };
	public static final int[] RES_ARR_C = new int[] { 16842804, 16843117,
			16843118, 16843119, 16843120, 16843666, 16843667 };
	/**
	 * 22 entries, positions 0 to 21. Four of its values close RES_ARR_W5 as well: 2130969102,
	 * 2130969111, 2130969700 and 2130969755 are at 16, 17, 20 and 21 here, but at 12 to 15 there.
	 */
	public static final int[] RES_ARR_D = new int[] { 16842804, 2130968644,
			2130968645, 2130968646, 2130968647, 2130968648, 2130968979,
			2130968980, 2130968981, 2130968982, 2130968984, 2130968985,
			2130968986, 2130968987, 2130969004, 2130969066, 2130969102,
			2130969111, 2130969214, 2130969294, 2130969700, 2130969755 };
	/**
	 * 127 entries, positions 0 to 126, so every int constant in this class, none above 71, lies
	 * within its bounds.
	 */
	public static final int[] RES_ARR_E = new int[] { 16842839, 16842926,
			2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
			2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
			2130968589, 2130968590, 2130968591, 2130968593, 2130968594,
			2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
			2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
			2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
			2130968610, 2130968611, 2130968615, 2130968618, 2130968619,
			2130968620, 2130968621, 2130968642, 2130968696, 2130968715,
			2130968716, 2130968717, 2130968718, 2130968719, 2130968727,
			2130968728, 2130968755, 2130968766, 2130968820, 2130968821,
			2130968822, 2130968824, 2130968825, 2130968826, 2130968827,
			2130968852, 2130968854, 2130968875, 2130968906, 2130968957,
			2130968962, 2130968963, 2130968969, 2130968974, 2130968991,
			2130968992, 2130968996, 2130968997, 2130968999, 2130969139,
			2130969156, 2130969297, 2130969298, 2130969299, 2130969300,
			2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
			2130969308, 2130969309, 2130969310, 2130969311, 2130969473,
			2130969474, 2130969475, 2130969500, 2130969502, 2130969526,
			2130969528, 2130969529, 2130969530, 2130969554, 2130969557,
			2130969559, 2130969560, 2130969607, 2130969608, 2130969662,
			2130969723, 2130969725, 2130969726, 2130969727, 2130969729,
			2130969730, 2130969731, 2130969732, 2130969743, 2130969744,
			2130969807, 2130969808, 2130969810, 2130969811, 2130969850,
			2130969865, 2130969866, 2130969867, 2130969868, 2130969869,
			2130969870, 2130969871, 2130969872, 2130969873, 2130969874 };
	/**
	 * 22 entries, not evenly spaced. 2130968665 at position 5 is followed by 2130968667 at 6, so a
	 * position cannot be worked out by subtracting values.
	 */
	public static final int[] RES_ARR_F = new int[] { 2130968651, 2130968661,
			2130968662, 2130968663, 2130968664, 2130968665, 2130968667,
			2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
			2130968673, 2130968674, 2130968675, 2130969141, 2130969142,
			2130969368, 2130969451, 2130969453, 2130969848, 2130969849 };
	public static final int[] RES_ARR_c0 = new int[] { 16843065, 2130969130,
			2130969163, 2130969382, 2130969580, 2130969582, 2130969819,
			2130969822, 2130969827 };
	/**
	 * 17 entries, positions 0 to 16. 2130969000 sits at position 2 here.
	 */
	public static final int[] RES_ARR_d0 = new int[] { 2130968616, 2130968659,
			2130969000, 2130969052, 2130969053, 2130969054, 2130969055,
			2130969056, 2130969057, 2130969058, 2130969134, 2130969376,
			2130969442, 2130969466, 2130969468, 2130969469, 2130969540 };
	public static final int[] RES_ARR_e0 = new int[] { 16843072, 2130968881,
			2130969180 };
	/**
	 * 24 entries, positions 0 to 23. Positions 14 to 20 hold the same seven values, in the same
	 * order, as RES_ARR_o2, so position k there matches k + 14 here. For example, 2130969466 is at
	 * 3 there and at 17 here.
	 */
	public static final int[] RES_ARR_i0 = new int[] { 16843039, 16843040,
			16843840, 2130968659, 2130968682, 2130968683, 2130968684,
			2130968685, 2130968686, 2130968688, 2130968689, 2130968690,
			2130968691, 2130969119, 2130969317, 2130969318, 2130969319,
			2130969466, 2130969468, 2130969469, 2130969472, 2130969566,
			2130969574, 2130969579 };
	public static final int[] RES_ARR_G0 = new int[] { 2130968625 };
	public static final int[] RES_ARR_H0 = new int[] { 2130969525, 2130969577 };
	/**
	 * 13 entries. 2130968897, 2130968898, 2130968900, 2130968901 and 2130968903 sit at positions 8
	 * to 12 here. RES_ARR_s5 holds them at 0, 1, 3, 4 and 6, so 2130968900 is at 10 here but at 3
	 * there.
	 */
	public static final int[] RES_ARR_I0 = new int[] { 16843071, 16843072,
			2130968731, 2130968732, 2130968733, 2130968735, 2130968736,
			2130968737, 2130968897, 2130968898, 2130968900, 2130968901,
			2130968903 };
	public static final int[] RES_ARR_J0 = new int[] { 16843016, 2130968752,
			2130968753, 2130968754 };
	public static final int[] RES_ARR_K0 = new int[] { 16842804, 16842901,
			16842904, 16842923, 16843039, 16843087, 16843237, 2130968758,
			2130968759, 2130968763, 2130968764, 2130968767, 2130968768,
			2130968769, 2130968771, 2130968772, 2130968773, 2130968774,
			2130968775, 2130968776, 2130968777, 2130968782, 2130968783,
			2130968784, 2130968786, 2130968800, 2130968801, 2130968802,
			2130968803, 2130968804, 2130968805, 2130968806, 2130969018,
			2130969131, 2130969145, 2130969150, 2130969542, 2130969566,
			2130969574, 2130969584, 2130969745, 2130969760 };
	/**
	 * Seven entries. 2130969561 and 2130969599 are at 4 and 6 here, but at 2 and 3 in RES_ARR_d3,
	 * where 2130969597 does not come between them.
	 */
	public static final int[] RES_ARR_z1 = new int[] { 2130968757, 2130968778,
			2130968779, 2130968780, 2130969561, 2130969597, 2130969599 };
	public static final int[] RES_ARR_A1 = new int[] { 2130969164, 2130969166,
			2130969167 };
	public static final int[] RES_ARR_B1 = new int[] { 2130968796, 2130968799 };
	public static final int[] RES_ARR_E1 = new int[] { 2130968797, 2130969348,
			2130969562 };
	/**
	 * 24 entries, positions 0 to 23. 2130969790 at position 18 is also at 27 in RES_ARR_a.
	 */
	public static final int[] RES_ARR_I1 = new int[] { 2130968811, 2130968812,
			2130968813, 2130968904, 2130969036, 2130969037, 2130969038,
			2130969039, 2130969040, 2130969041, 2130969042, 2130969043,
			2130969051, 2130969113, 2130969371, 2130969548, 2130969550,
			2130969637, 2130969790, 2130969792, 2130969793, 2130969800,
			2130969803, 2130969806 };
	public static final int[] RES_ARR_J1 = new int[] { 2130969224, 2130969225 };
	/**
	 * Five entries. 16843173 is at position 0 here and in RES_ARR_m2, but at 2 in RES_ARR_v4.
	 */
	public static final int[] RES_ARR_K1 = new int[] { 16843173, 16843551,
			16844359, 2130968626, 2130969209 };
	/**
	 * Four entries. 2130968729 is at position 2 here, at 5 in RES_ARR_D3 and at 0 in RES_ARR_Q3.
	 */
	public static final int[] RES_ARR_L1 = new int[] { 16843015, 2130968720,
			2130968729, 2130968730 };
	/**
	 * Up to position 12 this array and RES_ARR_P1 match value for value, ending with 16843072.
	 * RES_ARR_P1 then has 16843189 and 16843190, so 16843551 is at 13 here but at 15 there.
	 */
	public static final int[] RES_ARR_M1 = new int[] { 16842948, 16842960,
			16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
			16843002, 16843039, 16843040, 16843071, 16843072, 16843551,
			16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
			16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
			16843840, 2130968629, 2130968632, 2130968677, 2130968678,
			2130968679, 2130968750, 2130968886, 2130968887, 2130968978,
			2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
			2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
			2130969092, 2130969093, 2130969094, 2130969096, 2130969097,
			2130969098, 2130969099, 2130969100, 2130969226, 2130969227,
			2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
			2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
			2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
			2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
			2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
			2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
			2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
			2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
			2130969268, 2130969269, 2130969270, 2130969271, 2130969273,
			2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
			2130969279, 2130969280, 2130969281, 2130969284, 2130969289,
			2130969432, 2130969433, 2130969481, 2130969489, 2130969494,
			2130969520, 2130969521, 2130969522, 2130969830, 2130969832,
			2130969834, 2130969855 };
	/**
	 * Shares position 0 with RES_ARR_M1 but differs from position 1 on (16842965 here against
	 * 16842960), so positions from the two are not interchangeable.
	 */
	public static final int[] RES_ARR_N1 = new int[] { 16842948, 16842965,
			16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
			16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843699, 16843700,
			16843701, 16843702, 16843840, 16844091, 16844092, 2130968677,
			2130968678, 2130968679, 2130968750, 2130968789, 2130968790,
			2130968791, 2130968792, 2130968793, 2130968883, 2130968886,
			2130968887, 2130969082, 2130969083, 2130969084, 2130969085,
			2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
			2130969091, 2130969092, 2130969093, 2130969094, 2130969096,
			2130969097, 2130969098, 2130969099, 2130969100, 2130969218,
			2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
			2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
			2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
			2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
			2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
			2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
			2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
			2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
			2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
			2130969271, 2130969273, 2130969274, 2130969275, 2130969276,
			2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
			2130969284, 2130969285, 2130969289 };
	public static final int[] RES_ARR_O1 = new int[] { 2130968889, 2130969493 };
	public static final int[] RES_ARR_P1 = new int[] { 16842948, 16842960,
			16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
			16843002, 16843039, 16843040, 16843071, 16843072, 16843189,
			16843190, 16843551, 16843552, 16843553, 16843554, 16843555,
			16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
			16843702, 16843770, 16843840, 2130968629, 2130968632, 2130968677,
			2130968678, 2130968679, 2130968750, 2130968882, 2130968886,
			2130968887, 2130968955, 2130968978, 2130969082, 2130969083,
			2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
			2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
			2130969094, 2130969096, 2130969097, 2130969098, 2130969099,
			2130969100, 2130969226, 2130969227, 2130969228, 2130969229,
			2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
			2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
			2130969240, 2130969241, 2130969242, 2130969243, 2130969245,
			2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
			2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
			2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
			2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
			2130969266, 2130969268, 2130969269, 2130969270, 2130969271,
			2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
			2130969278, 2130969279, 2130969280, 2130969281, 2130969284,
			2130969289, 2130969432, 2130969433, 2130969481, 2130969489,
			2130969494, 2130969522, 2130969832, 2130969834 };
	public static final int[] RES_ARR_Q1 = new int[] { 2130969208, 2130969635 };
	public static final int[] RES_ARR_R1 = new int[] { 16842931, 2130969221,
			2130969222, 2130969223, 2130969272, 2130969282, 2130969283 };
	/**
	 * 11 entries. Positions 1 to 6 run from 2130968929 to 2130968934 without gaps, then position 7
	 * jumps to 2130968936, and 2130969378 closes the array at 10.
	 */
	public static final int[] RES_ARR_S1 = new int[] { 2130968640, 2130968929,
			2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
			2130968936, 2130968937, 2130968938, 2130969378 };
	public static final int[] RES_ARR_T1 = new int[] { 2130968638, 2130968639,
			2130968676, 2130968819, 2130968983, 2130969118, 2130969606,
			2130969766 };
	public static final int[] RES_ARR_U1 = new int[] { 2130969000 };
	/**
	 * Seven entries. 2130969000 is at position 1 here.
	 */
	public static final int[] RES_ARR_V1 = new int[] { 2130968810, 2130969000,
			2130969044, 2130969045, 2130969131, 2130969584, 2130969589 };
	public static final int[] RES_ARR_W1 = new int[] { 2130968680, 2130968681 };
	/**
	 * 17 entries, positions 0 to 16. Its last five start with 2130969542, 2130969566 and
	 * 2130969574.
	 */
	public static final int[] RES_ARR_Z1 = new int[] { 16842766, 2130968659,
			2130968660, 2130968695, 2130969000, 2130969018, 2130969059,
			2130969060, 2130969131, 2130969143, 2130969370, 2130969517,
			2130969542, 2130969566, 2130969574, 2130969584, 2130969843 };
	/**
	 * Holds only position 0 of RES_ARR_W1, so position 0 gives the same value in both, while
	 * position 1 exists only in RES_ARR_W1.
	 */
	public static final int[] RES_ARR_a2 = new int[] { 2130968680 };
	public static final int[] RES_ARR_c2 = new int[] { 2130969197, 2130969295 };
	/**
	 * Seven values running from 2130969103 to 2130969109 without gaps, so in this array only,
	 * position k holds 2130969103 + k. Position 4, for example, holds 2130969107.
	 */
	public static final int[] RES_ARR_d2 = new int[] { 2130969103, 2130969104,
			2130969105, 2130969106, 2130969107, 2130969108, 2130969109 };
	public static final int[] RES_ARR_e2 = new int[] { 16844082, 16844083,
			16844095, 16844143, 16844144, 2130969101, 2130969110, 2130969111,
			2130969112, 2130969839 };
	public static final int[] RES_ARR_f2 = new int[] { 16843017, 16843264,
			2130969115 };
	public static final int[] RES_ARR_j2 = new int[] { 16842755, 16842960,
			16842961 };
	/**
	 * This is RES_ARR_j2 without its middle entry, so 16842961 is at position 1 here but at 2 in
	 * RES_ARR_j2.
	 */
	public static final int[] RES_ARR_k2 = new int[] { 16842755, 16842961 };
	public static final int[] RES_ARR_l2 = new int[] { 16843165, 16843166,
			16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
			16844048, 16844049, 16844050, 16844051 };
	public static final int[] RES_ARR_m2 = new int[] { 16843173, 16844052 };
	public static final int[] RES_ARR_n2 = new int[] { 2130968628, 2130968692,
			2130968714, 2130968905, 2130968926, 2130969157, 2130969158,
			2130969159, 2130969160, 2130969464, 2130969544, 2130969545,
			2130969546, 2130969857 };
	/**
	 * 2130969466 is at position 3 both here and in RES_ARR_Q4. 2130969472, however, is at 6 here
	 * and at 4 there, so a match at one position says nothing about the next.
	 */
	public static final int[] RES_ARR_o2 = new int[] { 2130969317, 2130969318,
			2130969319, 2130969466, 2130969468, 2130969469, 2130969472 };
	/**
	 * 19 entries. Positions 1 to 11 line up with positions 0 to 10 of RES_ARR_L7, shifted by one.
	 */
	public static final int[] RES_ARR_p2 = new int[] { 16843551, 16843552,
			16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
			16843559, 16843560, 16843770, 16843840, 2130968928, 2130969117,
			2130969432, 2130969434, 2130969830, 2130969832, 2130969834 };
	/**
	 * RES_ARR_q2 and RES_ARR_s2 have 21 entries each and agree through position 15. From 16 on, q2
	 * holds 2130969859 to 2130969863 and s2 holds 2130969858 to 2130969862, so 2130969859 is at 16
	 * here but at 17 in s2.
	 */
	public static final int[] RES_ARR_q2 = new int[] { 16843551, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840, 2130968928, 2130969117, 2130969432, 2130969434,
			2130969832, 2130969834, 2130969859, 2130969860, 2130969861,
			2130969862, 2130969863 };
	public static final int[] RES_ARR_r2 = new int[] { 2130968928, 2130968978,
			2130969117, 2130969206, 2130969434, 2130969481, 2130969483,
			2130969484, 2130969485, 2130969486, 2130969600, 2130969832 };
	/**
	 * Position 20 here holds 2130969862, which RES_ARR_q2 keeps at 19. Position 16 holds
	 * 2130969858, which q2 lacks.
	 */
	public static final int[] RES_ARR_s2 = new int[] { 16843551, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840, 2130968928, 2130969117, 2130969432, 2130969434,
			2130969832, 2130969834, 2130969858, 2130969859, 2130969860,
			2130969861, 2130969862 };
	public static final int[] RES_ARR_t2 = new int[] { 2130969117, 2130969434,
			2130969435, 2130969436, 2130969454, 2130969456, 2130969457,
			2130969836, 2130969837, 2130969838, 2130969852, 2130969853,
			2130969854 };
	public static final int[] RES_ARR_u2 = new int[] { 16842948, 16842996,
			16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
			16843702, 2130968677, 2130968678, 2130968679, 2130968750,
			2130968886, 2130968887, 2130969226, 2130969227, 2130969228,
			2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
			2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
			2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
			2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
			2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
			2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
			2130969259, 2130969261, 2130969262, 2130969263, 2130969264,
			2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
			2130969270, 2130969271, 2130969273, 2130969274, 2130969275,
			2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
			2130969281, 2130969284, 2130969289, 2130969369, 2130969373,
			2130969381, 2130969385 };
	public static final int[] RES_ARR_v2 = new int[] { 16842927, 16842948,
			16843046, 16843047, 16843048, 2130968967, 2130968972, 2130969374,
			2130969583 };
	public static final int[] RES_ARR_w2 = new int[] { 16842931, 16842996,
			16842997, 16843137 };
	public static final int[] RES_ARR_x2 = new int[] { 2130969161, 2130969165 };
	public static final int[] RES_ARR_y2 = new int[] { 16843436, 16843437 };
	/**
	 * Four values from 2130968652 to 2130968655 without gaps, so position k holds 2130968652 + k.
	 * RES_ARR_A2, RES_ARR_p4 and RES_ARR_u4 are runs of the same kind.
	 */
	public static final int[] RES_ARR_z2 = new int[] { 2130968652, 2130968653,
			2130968654, 2130968655 };
	public static final int[] RES_ARR_A2 = new int[] { 2130969320, 2130969321,
			2130969322, 2130969323, 2130969324, 2130969325 };
	public static final int[] RES_ARR_B2 = new int[] { 16843296, 16843916,
			2130969592, 2130969593, 2130969594, 2130969595 };
	/**
	 * 22 entries. Positions 1 to 4 hold 16843191 to 16843194, which RES_ARR_r3 keeps at 0 to 3.
	 */
	public static final int[] RES_ARR_I2 = new int[] { 16842964, 16843191,
			16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660,
			2130968914, 2130969000, 2130969144, 2130969146, 2130969147,
			2130969148, 2130969151, 2130969152, 2130969542, 2130969566,
			2130969574, 2130969638, 2130969639, 2130969805 };
	public static final int[] RES_ARR_d3 = new int[] { 16842766, 2130968756,
			2130969561, 2130969599 };
	public static final int[] RES_ARR_i3 = new int[] { 16843277, 2130968941,
			2130968942, 2130968943, 2130968944, 2130969449, 2130969527,
			2130969875, 2130969876, 2130969877 };
	public static final int[] RES_ARR_r3 = new int[] { 16843191, 16843192,
			16843193, 16843194, 2130969178, 2130969190, 2130969191, 2130969198,
			2130969199, 2130969203 };
	public static final int[] RES_ARR_C3 = new int[] { 16843237, 2130968734,
			2130968758, 2130968760, 2130968761, 2130968762, 2130968763,
			2130969542, 2130969566, 2130969574, 2130969629, 2130969638,
			2130969639 };
	public static final int[] RES_ARR_D3 = new int[] { 16843015, 2130968720,
			2130968722, 2130968724, 2130968725, 2130968729, 2130968749,
			2130968765, 2130969022, 2130969029, 2130969845 };
	public static final int[] RES_ARR_O3 = new int[] { 2130969630, 2130969631 };
	public static final int[] RES_ARR_P3 = new int[] { 2130968968, 2130968970,
			2130968971, 2130968973, 2130969215 };
	public static final int[] RES_ARR_Q3 = new int[] { 2130968729, 2130969845 };
	/**
	 * 2130969566 and 2130969574 recur as a pair in many arrays here, at positions 21 and 22 of
	 * RES_ARR_i0, for example, and at 6 and 7 of RES_ARR_t5.
	 */
	public static final int[] RES_ARR_T3 = new int[] { 2130969566, 2130969574 };
	public static final int[] RES_ARR_W3 = new int[] { 2130969769, 2130969770,
			2130969771, 2130969823, 2130969824, 2130969825 };
	public static final int[] RES_ARR_X3 = new int[] { 16843958, 16844159,
			2130969294 };
	/**
	 * Differs from RES_ARR_X3 only at position 0 (16842804 against 16843958). Positions 1 and 2
	 * hold the same values in both.
	 */
	public static final int[] RES_ARR_b4 = new int[] { 16842804, 16844159,
			2130969294 };
	public static final int[] RES_ARR_f4 = new int[] { 2130968798, 2130969207 };
	public static final int[] RES_ARR_g4 = new int[] { 2130969313, 2130969315,
			2130969442, 2130969647, 2130969791 };
	/**
	 * Its first five values are at positions 1, 2, 4, 5 and 6 of RES_ARR_n4. Its sixth, 16843232,
	 * does not occur there.
	 */
	public static final int[] RES_ARR_m4 = new int[] { 16842766, 16842960,
			16843156, 16843230, 16843231, 16843232 };
	public static final int[] RES_ARR_n4 = new int[] { 16842754, 16842766,
			16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
			16843234, 16843235, 16843236, 16843237, 16843375, 2130968592,
			2130968612, 2130968614, 2130968627, 2130968890, 2130969151,
			2130969152, 2130969452, 2130969581, 2130969813 };
	public static final int[] RES_ARR_o4 = new int[] { 16842926, 16843052,
			16843053, 16843054, 16843055, 16843056, 16843057, 2130969516,
			2130969640 };
	public static final int[] RES_ARR_p4 = new int[] { 2130969386, 2130969387,
			2130969388, 2130969389, 2130969390, 2130969391 };
	public static final int[] RES_ARR_q4 = new int[] { 2130968629, 2130968632,
			2130968978, 2130969431, 2130969433, 2130969481, 2130969520,
			2130969521, 2130969522, 2130969832 };
	public static final int[] RES_ARR_r4 = new int[] { 2130969455, 2130969458 };
	public static final int[] RES_ARR_s4 = new int[] { 2130968635, 2130968927,
			2130969218, 2130969392, 2130969432, 2130969585 };
	public static final int[] RES_ARR_t4 = new int[] { 2130968945, 2130969219 };
	public static final int[] RES_ARR_u4 = new int[] { 2130969697, 2130969698,
			2130969699 };
	public static final int[] RES_ARR_v4 = new int[] { 16843093, 16843097,
			16843173, 2130969316, 2130969566 };
	public static final int[] RES_ARR_B4 = new int[] { 2130968659, 2130969000,
			2130969176, 2130969177, 2130969182, 2130969183, 2130969187,
			2130969188, 2130969189, 2130969201, 2130969202, 2130969203,
			2130969213, 2130969375 };
	public static final int[] RES_ARR_Q4 = new int[] { 2130969124, 2130969185,
			2130969377, 2130969466, 2130969472 };
	public static final int[] RES_ARR_R4 = new int[] { 16842931, 16842964,
			16842973, 16843039, 2130968698, 2130968970, 2130968971, 2130968989,
			2130969000, 2130969124, 2130969177, 2130969179, 2130969181,
			2130969182, 2130969183, 2130969184, 2130969189, 2130969190,
			2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
			2130969196, 2130969200, 2130969203, 2130969204, 2130969375,
			2130969566, 2130969574, 2130969641, 2130969642, 2130969643,
			2130969644, 2130969814 };
	public static final int[] RES_ARR_S4 = new int[] { 2130968795, 2130969695 };
	public static final int[] RES_ARR_T4 = new int[] { 2130968641, 2130968975,
			2130968976, 2130968977, 2130969293, 2130969365, 2130969372,
			2130969437, 2130969447, 2130969460, 2130969543, 2130969610,
			2130969611, 2130969612, 2130969613, 2130969614, 2130969815,
			2130969816, 2130969817 };
	public static final int[] RES_ARR_U4 = new int[] { 16843126, 16843465,
			2130969463 };
	public static final int[] RES_ARR_V4 = new int[] { 2130969626 };
	public static final int[] RES_ARR_W4 = new int[] { 16842972, 16843551,
			2130969260, 2130969432, 2130969855 };
	public static final int[] RES_ARR_X4 = new int[] { 2130969348 };
	public static final int[] RES_ARR_Z4 = new int[] { 2130969383, 2130969847 };
	public static final int[] RES_ARR_a5 = new int[] { 2130969465, 2130969471 };
	public static final int[] RES_ARR_b5 = new int[] { 16842948, 16842987,
			16842993, 2130969061, 2130969062, 2130969063, 2130969064,
			2130969065, 2130969220, 2130969541, 2130969605, 2130969616 };
	public static final int[] RES_ARR_c5 = new int[] { 2130969170 };
	public static final int[] RES_ARR_d5 = new int[] { 2130968687 };
	public static final int[] RES_ARR_f5 = new int[] { 16842804, 16843087,
			16843088, 2130968946, 2130968949, 2130969000, 2130969114,
			2130969132, 2130969442, 2130969638, 2130969639, 2130969789 };
	public static final int[] RES_ARR_g5 = new int[] { 16842804, 16842970,
			16843039, 16843087, 16843088, 16843296, 16843364, 2130968630,
			2130968631, 2130968643, 2130968800, 2130968880, 2130968948,
			2130969120, 2130969124, 2130969132, 2130969153, 2130969217,
			2130969523, 2130969524, 2130969551, 2130969552, 2130969553,
			2130969645, 2130969654, 2130969844, 2130969856 };
	public static final int[] RES_ARR_h5 = new int[] { 2130968909, 2130968910,
			2130968911, 2130968912, 2130968913, 2130968915, 2130968916,
			2130968917, 2130968918, 2130968919 };
	/**
	 * 11 entries: seven values without gaps, 2130968897 to 2130968903, at positions 0 to 6, then
	 * four more, starting with 2130969566 at 7.
	 */
	public static final int[] RES_ARR_s5 = new int[] { 2130968897, 2130968898,
			2130968899, 2130968900, 2130968901, 2130968902, 2130968903,
			2130969566, 2130969574, 2130969638, 2130969639 };
	/**
	 * Positions 0 to 4 match positions 0 to 4 of RES_ARR_i0. 2130968908 at position 5 ends that
	 * match.
	 */
	public static final int[] RES_ARR_t5 = new int[] { 16843039, 16843040,
			16843840, 2130968659, 2130968682, 2130968908, 2130969566,
			2130969574 };
	public static final int[] RES_ARR_z5 = new int[] { 16842766, 16842788,
			16843078, 16843486, 16843487, 2130969122, 2130969123, 2130969211,
			2130969212, 2130969384, 2130969767, 2130969768, 2130969772,
			2130969773, 2130969774, 2130969778, 2130969779, 2130969780,
			2130969784, 2130969785, 2130969786, 2130969819, 2130969820,
			2130969821, 2130969826 };
	public static final int[] RES_ARR_A5 = new int[] { 2130969602, 2130969603,
			2130969604 };
	public static final int[] RES_ARR_B5 = new int[] { 16843039, 2130968613,
			2130968633, 2130968656, 2130968659, 2130968660, 2130969000,
			2130969366, 2130969566, 2130969574 };
	public static final int[] RES_ARR_M5 = new int[] { 16842930, 16843126,
			16843131, 16843362, 2130969501 };
	/**
	 * Its second entry, 2130968888, is position 0 of RES_ARR_N7.
	 */
	public static final int[] RES_ARR_N5 = new int[] { 16842960, 2130968888 };
	public static final int[] RES_ARR_O5 = new int[] { 16843036, 16843156,
			16843157, 16843158, 16843532, 16843533 };
	public static final int[] RES_ARR_P5 = new int[] { 16843161 };
	public static final int[] RES_ARR_Q5 = new int[] { 2130968950 };
	public static final int[] RES_ARR_R5 = new int[] { 16843044, 16843045,
			16843074, 2130969587, 2130969609, 2130969658, 2130969659,
			2130969663, 2130969775, 2130969776, 2130969777, 2130969818,
			2130969828, 2130969829 };
	/**
	 * One entry, 2130969845, which is also the last entry of RES_ARR_D3 and of RES_ARR_Q3.
	 */
	public static final int[] RES_ARR_S5 = new int[] { 2130969845 };
	public static final int[] RES_ARR_U5 = new int[] { 16842754, 16842994,
			16843087 };
	/**
	 * 27 entries. Position k holds 2130969666 + k only up to 21. From 22 the offset is one higher
	 * and from 24 two higher, so position 24 holds 2130969692, which is 2130969666 + 26.
	 */
	public static final int[] RES_ARR_V5 = new int[] { 2130969666, 2130969667,
			2130969668, 2130969669, 2130969670, 2130969671, 2130969672,
			2130969673, 2130969674, 2130969675, 2130969676, 2130969677,
			2130969678, 2130969679, 2130969680, 2130969681, 2130969682,
			2130969683, 2130969684, 2130969685, 2130969686, 2130969687,
			2130969689, 2130969690, 2130969692, 2130969693, 2130969694 };
	public static final int[] RES_ARR_W5 = new int[] { 16842901, 16842902,
			16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
			16843107, 16843108, 16843692, 16844165, 2130969102, 2130969111,
			2130969700, 2130969755 };
	public static final int[] RES_ARR_k6 = new int[] { 2130969750 };
	public static final int[] RES_ARR_m6 = new int[] { 16842766, 16842906,
			16843039, 16843071, 16843088, 16843095, 16843098, 2130968703,
			2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
			2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
			2130968920, 2130968921, 2130968922, 2130968923, 2130968924,
			2130968925, 2130969008, 2130969009, 2130969010, 2130969011,
			2130969012, 2130969013, 2130969014, 2130969015, 2130969023,
			2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
			2130969030, 2130969031, 2130969035, 2130969126, 2130969127,
			2130969128, 2130969129, 2130969135, 2130969136, 2130969137,
			2130969138, 2130969476, 2130969477, 2130969478, 2130969479,
			2130969480, 2130969490, 2130969491, 2130969492, 2130969513,
			2130969514, 2130969515, 2130969566, 2130969574, 2130969619,
			2130969620, 2130969621, 2130969622, 2130969623, 2130969624,
			2130969625, 2130969651, 2130969652, 2130969653 };
	public static final int[] RES_ARR_F7 = new int[] { 16842804, 2130969016,
			2130969017 };
	/**
	 * 30 entries. Positions 5 to 10 hold 2130968891 to 2130968896, which RES_ARR_a keeps at 3 to
	 * 8, so the two differ by 2 over that stretch.
	 */
	public static final int[] RES_ARR_J7 = new int[] { 16842927, 16843072,
			2130968721, 2130968808, 2130968809, 2130968891, 2130968892,
			2130968893, 2130968894, 2130968895, 2130968896, 2130969312,
			2130969314, 2130969367, 2130969375, 2130969440, 2130969441,
			2130969501, 2130969646, 2130969648, 2130969649, 2130969790,
			2130969794, 2130969795, 2130969796, 2130969797, 2130969798,
			2130969799, 2130969801, 2130969802 };
	public static final int[] RES_ARR_K7 = new int[] { 16842804, 16842904,
			16842965, 16842998, 16843071, 16843072, 16843087, 2130968659 };
	/**
	 * 12 entries. Position k here equals position k + 1 of RES_ARR_p2 for k from 0 to 10. Position
	 * 11, 2130969830, differs from p2's position 12.
	 */
	public static final int[] RES_ARR_L7 = new int[] { 16843552, 16843553,
			16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
			16843560, 16843770, 16843840, 2130969830 };
	public static final int[] RES_ARR_M7 = new int[] { 16842960, 2130968649,
			2130968884, 2130968885, 2130968994, 2130969219, 2130969429,
			2130969481, 2130969617, 2130969831, 2130969833 };
	public static final int[] RES_ARR_N7 = new int[] { 2130968888, 2130969536,
			2130969537, 2130969538, 2130969539 };
	public static final int[] RES_ARR_O7 = new int[] { 16842752, 16842970,
			2130969467, 2130969470, 2130969765 };
	public static final int[] RES_ARR_P7 = new int[] { 16842964, 2130968659,
			2130968660 };
	public static final int[] RES_ARR_Q7 = new int[] { 16842948 };
	/**
	 * Three entries, positions 0 to 2. 16842960 is at position 0 here and in RES_ARR_i, but at 1
	 * in RES_ARR_j2 and RES_ARR_m4.
	 */
	public static final int[] RES_ARR_R7 = new int[] { 16842960, 16842994,
			16842995 };
}
