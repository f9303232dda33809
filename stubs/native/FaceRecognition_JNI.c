/*
 * Stand-in for the vendor's face-recognition device library libFaceRecognition_JNI.so, which
 * serves the natives of com.sec.android.gallery3d.facerecognition.RecogFaceEngine and which no
 * registry serves. It is no trained face detector; it computes everything from the pixels:
 * - faces: the background colour is the most common (4-bit quantized) colour on the image border;
 *   the image is sampled on a grid of at most 160 cells a side, cells unlike the background are
 *   joined 4-connected, and each blob that is big enough (FRInit's size coverage), roughly square
 *   (sides within 1:2) and fills at least 40% of its box is a face box;
 * - eyes: the box is cut into 8x8 cells of mean luminance; the darkest cell of rows 1..3 in the
 *   left half and in the right half are the eyes when both lie 0.8 sigma under the cells' mean;
 * - feature vector (faces with eyes only): [magic, 64 luminance z-scores x100, mean r and g
 *   chromaticity x1000 of the box's non-background pixels];
 * - comparison: mean |z difference| plus the chromaticity differences, a match under 35.
 * The modes given to FRInit other than the size coverage, and the resource path, are not used.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define FDo_EDx_FRx 40961
#define FDo_EDo_FRo 40963
#define FR_MAGIC 0x46520001
#define GRID 8
#define VEC_LEN (1 + GRID * GRID + 2)
#define MAX_CELLS 160
#define MAX_FACES 16
#define FG_DIFF 40
#define EYE_Z (-80)
#define MATCH_DIST 35

static int g_ready = 0;
static int g_min_div = 10; /* a face side is at least the image's shorter side / g_min_div */

#define R(p) (((p) >> 16) & 0xff)
#define G(p) (((p) >> 8) & 0xff)
#define B(p) ((p) & 0xff)
#define LUMA(p) ((299 * R(p) + 587 * G(p) + 114 * B(p)) / 1000)

static int unlike(jint p, jint bg)
{
	int dr = abs(R(p) - R(bg)), dg = abs(G(p) - G(bg)), db = abs(B(p) - B(bg));
	int m = dr > dg ? dr : dg;
	return (m > db ? m : db) > FG_DIFF;
}

/* The most common colour on the border, as the centre of its 4-bit bin. */
static jint background(const jint *px, int w, int h)
{
	int hist[4096] = {0};
	int i, best = 0;
	for (i = 0; i < 2 * (w + h); i++) {
		int x = i < w ? i : i < 2 * w ? i - w : i < 2 * w + h ? 0 : w - 1;
		int y = i < w ? 0 : i < 2 * w ? h - 1 : i < 2 * w + h ? i - 2 * w : i - 2 * w - h;
		jint p = px[y * w + x];
		hist[(R(p) >> 4) << 8 | (G(p) >> 4) << 4 | (B(p) >> 4)]++;
	}
	for (i = 1; i < 4096; i++) if (hist[i] > hist[best]) best = i;
	return (((best >> 8) << 4 | 8) << 16) | ((((best >> 4) & 15) << 4 | 8) << 8) | ((best & 15) << 4 | 8);
}

/*
 * Fills vec from the box [x0,x1)x[y0,y1); sets the eye points and returns 1 when eyes are found.
 */
static int describe(const jint *px, int w, jint bg, int x0, int y0, int x1, int y1, jint *vec, int *eyes)
{
	long long cell[GRID * GRID] = {0}, cnt[GRID * GRID] = {0}, sum = 0, sq = 0, rs = 0, gs = 0, ss = 0;
	int bw = x1 - x0, bh = y1 - y0, x, y, i, sd, mean;
	int stride = (bw < bh ? bw : bh) / (GRID * 8);
	if (stride < 1) stride = 1;
	for (y = y0; y < y1; y += stride) {
		for (x = x0; x < x1; x += stride) {
			jint p = px[y * w + x];
			int c = ((y - y0) * GRID / bh) * GRID + (x - x0) * GRID / bw;
			cell[c] += LUMA(p);
			cnt[c]++;
			if (unlike(p, bg)) {
				rs += R(p);
				gs += G(p);
				ss += R(p) + G(p) + B(p);
			}
		}
	}
	for (i = 0; i < GRID * GRID; i++) {
		cell[i] = cnt[i] ? cell[i] * 100 / cnt[i] : 0; /* luminance x100 */
		sum += cell[i];
		sq += cell[i] * cell[i];
	}
	mean = (int) (sum / (GRID * GRID));
	sd = (int) sqrt((double) (sq / (GRID * GRID) - (long long) mean * mean));
	if (sd < 1) sd = 1;
	vec[0] = FR_MAGIC;
	for (i = 0; i < GRID * GRID; i++) vec[1 + i] = (jint) ((cell[i] - mean) * 100 / sd);
	vec[1 + GRID * GRID] = (jint) (ss ? rs * 1000 / ss : 0);
	vec[2 + GRID * GRID] = (jint) (ss ? gs * 1000 / ss : 0);

	for (i = 0; i < 2; i++) {
		int r, c, best = -1;
		for (r = 1; r <= 3; r++)
			for (c = i * GRID / 2; c < (i + 1) * GRID / 2; c++)
				if (best < 0 || vec[1 + r * GRID + c] < vec[1 + best]) best = r * GRID + c;
		if (vec[1 + best] > EYE_Z) return 0;
		eyes[2 * i] = x0 + (2 * (best % GRID) + 1) * bw / (2 * GRID);
		eyes[2 * i + 1] = y0 + (2 * (best / GRID) + 1) * bh / (2 * GRID);
	}
	return 1;
}

JNIEXPORT jint JNICALL Java_com_sec_android_gallery3d_facerecognition_RecogFaceEngine_FRInit(
	JNIEnv *env, jclass cls, jstring path, jint fr_mode, jint fd_mode, jint fd_size, jint fr_support)
{
	/* FD_SIZE_COVERAGE_LOW, MID, HIGH: faces down to 1/5, 1/10, 1/20 of the shorter side. */
	g_min_div = fd_size <= 1 ? 5 : fd_size == 2 ? 10 : 20;
	g_ready = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_sec_android_gallery3d_facerecognition_RecogFaceEngine_FRRelease(
	JNIEnv *env, jclass cls)
{
	g_ready = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_sec_android_gallery3d_facerecognition_RecogFaceEngine_ExtractFeatureVector(
	JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jobject info)
{
	jclass infoClass;
	jmethodID add, setNumb;
	jint *px, bg;
	int step, gw, gh, i, nfaces = 0, min_cells, *label, *stack;

	if (!g_ready || pixels == NULL || info == NULL || w <= 0 || h <= 0
			|| (*env)->GetArrayLength(env, pixels) < (jsize) w * h)
		return -1;
	infoClass = (*env)->GetObjectClass(env, info);
	add = (*env)->GetMethodID(env, infoClass, "addFaceEyeValid", "([IIIIIIIIII)V");
	setNumb = (*env)->GetMethodID(env, infoClass, "setFaceNumb", "(I)V");
	if (add == NULL || setNumb == NULL) return -1;

	step = (w > h ? w : h) / MAX_CELLS + 1;
	gw = (w + step - 1) / step;
	gh = (h + step - 1) / step;
	min_cells = (w < h ? w : h) / g_min_div / step;
	if (min_cells < 2) min_cells = 2;
	label = calloc((size_t) gw * gh, sizeof(int));
	stack = malloc((size_t) gw * gh * sizeof(int));
	px = (*env)->GetIntArrayElements(env, pixels, NULL);
	if (label == NULL || stack == NULL || px == NULL) {
		free(label);
		free(stack);
		if (px != NULL) (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
		return -1;
	}
	bg = background(px, w, h);
	for (i = 0; i < gw * gh; i++) /* -1: unlike the background, not yet in a blob */
		label[i] = unlike(px[(i / gw * step + step / 2 < h ? i / gw * step + step / 2 : h - 1) * w
			+ (i % gw * step + step / 2 < w ? i % gw * step + step / 2 : w - 1)], bg) ? -1 : 0;

	for (i = 0; i < gw * gh && nfaces < MAX_FACES; i++) {
		int top = 0, count = 0, cx0 = gw, cy0 = gh, cx1 = -1, cy1 = -1, bw, bh;
		if (label[i] != -1) continue;
		label[i] = 1;
		stack[top++] = i;
		while (top > 0) { /* flood fill, 4-connected */
			int c = stack[--top], x = c % gw, y = c / gw;
			count++;
			if (x < cx0) cx0 = x;
			if (x > cx1) cx1 = x;
			if (y < cy0) cy0 = y;
			if (y > cy1) cy1 = y;
			if (x > 0 && label[c - 1] == -1) { label[c - 1] = 1; stack[top++] = c - 1; }
			if (x < gw - 1 && label[c + 1] == -1) { label[c + 1] = 1; stack[top++] = c + 1; }
			if (y > 0 && label[c - gw] == -1) { label[c - gw] = 1; stack[top++] = c - gw; }
			if (y < gh - 1 && label[c + gw] == -1) { label[c + gw] = 1; stack[top++] = c + gw; }
		}
		bw = cx1 - cx0 + 1;
		bh = cy1 - cy0 + 1;
		if (bw >= min_cells && bh >= min_cells && bw <= 2 * bh && bh <= 2 * bw && count * 10 >= bw * bh * 4) {
			jint vec[VEC_LEN];
			int eyes[4] = {0, 0, 0, 0};
			int x0 = cx0 * step, y0 = cy0 * step;
			int x1 = (cx1 + 1) * step < w ? (cx1 + 1) * step : w;
			int y1 = (cy1 + 1) * step < h ? (cy1 + 1) * step : h;
			int found = describe(px, w, bg, x0, y0, x1, y1, vec, eyes);
			jintArray feature = NULL;
			if (found) {
				feature = (*env)->NewIntArray(env, VEC_LEN);
				if (feature == NULL) break;
				(*env)->SetIntArrayRegion(env, feature, 0, VEC_LEN, vec);
			}
			(*env)->CallVoidMethod(env, info, add, feature, x0, y0, x1, y1,
				eyes[0], eyes[1], eyes[2], eyes[3], found ? FDo_EDo_FRo : FDo_EDx_FRx);
			if (feature != NULL) (*env)->DeleteLocalRef(env, feature);
			if ((*env)->ExceptionCheck(env)) break;
			nfaces++;
		}
	}
	(*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
	free(label);
	free(stack);
	if ((*env)->ExceptionCheck(env)) return -1;
	(*env)->CallVoidMethod(env, info, setNumb, nfaces);
	return nfaces;
}

JNIEXPORT jint JNICALL Java_com_sec_android_gallery3d_facerecognition_RecogFaceEngine_CompareFeatureVector(
	JNIEnv *env, jclass cls, jintArray a, jintArray b)
{
	jint va[VEC_LEN], vb[VEC_LEN];
	long long dist = 0;
	int i;
	if (a == NULL || b == NULL || (*env)->GetArrayLength(env, a) != VEC_LEN
			|| (*env)->GetArrayLength(env, b) != VEC_LEN)
		return -1;
	(*env)->GetIntArrayRegion(env, a, 0, VEC_LEN, va);
	(*env)->GetIntArrayRegion(env, b, 0, VEC_LEN, vb);
	if (va[0] != FR_MAGIC || vb[0] != FR_MAGIC) return -1;
	for (i = 1; i <= GRID * GRID; i++) dist += llabs((long long) va[i] - vb[i]);
	dist /= GRID * GRID;
	for (; i < VEC_LEN; i++) dist += llabs((long long) va[i] - vb[i]);
	return dist < MATCH_DIST ? 1 : 0;
}
