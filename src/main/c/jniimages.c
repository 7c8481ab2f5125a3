/*
 * The native library jniimages that PGYApplication loads: the entry points that
 * im.pgy.widget.input.Utilities declares. convertVideoFrame turns an RGBA frame into the
 * YUV 4:2:0 layout that a MediaCodec colour format names, for the video encoder.
 */
#include <jni.h>
#include <stdint.h>

/* MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: Y plane, then U, then V. */
#define COLOR_FORMAT_YUV420_PLANAR 19
/* COLOR_FormatYUV420PackedPlanar: the same planes. Every other format is taken as semi-planar. */
#define COLOR_FORMAT_YUV420_PACKED_PLANAR 20

static uint8_t clamp(int v) {
    return (uint8_t) (v < 0 ? 0 : (v > 255 ? 255 : v));
}

/*
 * src: width * height RGBA pixels. dst: the Y plane, padding bytes, then the chroma at a quarter
 * of the resolution: planar (U plane, V plane) or semi-planar (UV pairs); swap exchanges U and V.
 * Returns 0 on success, -1 when a buffer is not direct or too small.
 */
JNIEXPORT jint JNICALL Java_im_pgy_widget_input_Utilities_convertVideoFrame(JNIEnv *env, jclass clazz,
        jobject src, jobject dst, jint format, jint width, jint height, jint padding, jint swap) {
    uint8_t *in = (*env)->GetDirectBufferAddress(env, src);
    uint8_t *out = (*env)->GetDirectBufferAddress(env, dst);
    if (in == NULL || out == NULL || width <= 0 || height <= 0 || padding < 0) {
        return -1;
    }
    jlong frame = (jlong) width * height;
    jlong chroma = ((jlong) (width + 1) / 2) * ((height + 1) / 2);
    if ((*env)->GetDirectBufferCapacity(env, src) < frame * 4
            || (*env)->GetDirectBufferCapacity(env, dst) < frame + padding + chroma * 2) {
        return -1;
    }
    int planar = format == COLOR_FORMAT_YUV420_PLANAR || format == COLOR_FORMAT_YUV420_PACKED_PLANAR;
    uint8_t *y = out;
    uint8_t *c = out + frame + padding;
    int cw = (width + 1) / 2;
    for (int row = 0; row < height; row++) {
        for (int col = 0; col < width; col++) {
            const uint8_t *p = in + ((jlong) row * width + col) * 4;
            int r = p[0], g = p[1], b = p[2];
            y[(jlong) row * width + col] = clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            if ((row & 1) == 0 && (col & 1) == 0) {
                uint8_t u = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                uint8_t v = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                if (swap) {
                    uint8_t t = u;
                    u = v;
                    v = t;
                }
                jlong i = (jlong) (row / 2) * cw + col / 2;
                if (planar) {
                    c[i] = u;
                    c[chroma + i] = v;
                } else {
                    c[i * 2] = u;
                    c[i * 2 + 1] = v;
                }
            }
        }
    }
    return 0;
}
