/*
 * NativeC: FilterSequence.CalculateVar, the Karlin-Altschul parameters lambda and K of a score
 * distribution. prob[i] is the probability of the score low+i, for i = 0 .. High-low.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define MAX_STEPS 1000

/* sum of prob[i] * (low+i)^power * e^(lambda*(low+i)), power 0 or 1 */
static double expectation(const double *prob, int n, int low, double lambda, int power)
{
	double sum = 0;
	for (int i = 0; i < n; i++)
		sum += prob[i] * (power ? low + i : 1) * exp(lambda * (low + i));
	return sum;
}

static int gcd(int a, int b)
{
	while (b != 0) {
		int t = a % b;
		a = b;
		b = t;
	}
	return abs(a);
}

/* lambda: the positive root of sum prob[i]*e^(lambda*(low+i)) = 1 */
static double karlinLambda(const double *prob, int n, int low)
{
	double lo = 0, hi = 1;
	while (expectation(prob, n, low, hi, 0) < 1)
		hi *= 2;
	for (int step = 0; step < 200 && hi - lo > 1e-15 * hi; step++) {
		double mid = (lo + hi) / 2;
		if (expectation(prob, n, low, mid, 0) < 1)
			lo = mid;
		else
			hi = mid;
	}
	return (lo + hi) / 2;
}

/* sigma = sum over k >= 1 of (1/k) * (E(e^(lambda*S_k); S_k < 0) + P(S_k >= 0)) */
static double karlinSigma(const double *prob, int n, int low, double lambda)
{
	double *sk = calloc((size_t)MAX_STEPS * (n - 1) + 1, sizeof(double));
	double *next = calloc((size_t)MAX_STEPS * (n - 1) + 1, sizeof(double));
	double sigma = 0;
	int width = n;	/* S_k takes the scores k*low .. k*low + width-1 */
	for (int i = 0; i < n; i++)
		sk[i] = prob[i];
	for (int k = 1; k <= MAX_STEPS; k++) {
		double term = 0;
		for (int i = 0; i < width; i++) {
			int s = k * low + i;
			term += s < 0 ? sk[i] * exp(lambda * s) : sk[i];
		}
		sigma += term / k;
		if (term / k < 1e-12 * sigma || k == MAX_STEPS)
			break;
		for (int i = 0; i < width + n - 1; i++)
			next[i] = 0;
		for (int i = 0; i < width; i++)
			for (int j = 0; j < n; j++)
				next[i + j] += sk[i] * prob[j];
		double *t = sk;
		sk = next;
		next = t;
		width += n - 1;
	}
	free(sk);
	free(next);
	return sigma;
}

/* var gets {lambda, K}, or NaN for both when the mean score is not negative or no score is positive */
static void karlin(const double *prob, int n, int low, double *var)
{
	double mean = 0;
	int positive = 0, delta = 0;
	for (int i = 0; i < n; i++) {
		mean += prob[i] * (low + i);
		if (prob[i] > 0) {
			positive |= low + i > 0;
			delta = gcd(delta, low + i);
		}
	}
	var[0] = var[1] = NAN;
	if (mean >= 0 || !positive)
		return;
	double lambda = karlinLambda(prob, n, low);
	double sigma = karlinSigma(prob, n, low, lambda);
	var[0] = lambda;
	var[1] = delta * exp(-2 * sigma)
		/ (expectation(prob, n, low, lambda, 1) * (1 - exp(-lambda * delta)));
}

JNIEXPORT jdoubleArray JNICALL Java_elriza_FilterSequence_CalculateVar(JNIEnv *env, jobject self,
		jint low, jint high, jdoubleArray prob)
{
	double var[2];
	jdouble *p = (*env)->GetDoubleArrayElements(env, prob, NULL);
	karlin(p, high - low + 1, low, var);
	(*env)->ReleaseDoubleArrayElements(env, prob, p, JNI_ABORT);
	jdoubleArray result = (*env)->NewDoubleArray(env, 2);
	(*env)->SetDoubleArrayRegion(env, result, 0, 2, var);
	return result;
}
