/*
 * Stores a 3x3 float matrix as nine row-major values and offers copying, in-place right
 * multiplication and an inverse limited to scale-plus-translation matrices. Reads always go
 * through getValues, which hands out a fresh array, so callers cannot change the internal data by
 * editing what they get back.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.sticketelayout.otherview;

public class Matrix3 {

    /**
     * Row-major layout: indices 0-2 are the first row, 3-5 the second and 6-8 the third, so 2 and
     * 5 hold the translation.
     */
    private float[] data = new float[9];

    public Matrix3() {
        super();
    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }

    /**
     * 设置矩阵的 数值
     *
     * @param values
     */
    public void setValues(float[] values) {
        // Copies values.length entries starting at index 0, so a shorter array leaves the
        // remaining entries unchanged and an array longer than nine throws
        // ArrayIndexOutOfBoundsException.
        int len = values.length;
        for (int i = 0; i < len; i++) {
            this.data[i] = values[i];
        }
    }

    public float[] getValues() {
        float[] result = new float[9];
        System.arraycopy(data, 0, result, 0, result.length);
        return result;
    }

    /**
     * 返回当前矩阵的副本
     */
    public Matrix3 copy() {
        return new Matrix3(getValues());
    }

    /**
     * 当前矩阵右乘矩阵(m2)，结果保存在当前矩阵
     */
    public void multiply(Matrix3 m2) {
        // Snapshots of both operands are taken before data is overwritten, because every output
        // cell reads the old row of this matrix; the snapshot also keeps m.multiply(m) correct.
        Matrix3 m1 = copy();
        float[] m1Data = m1.getValues();
        float[] m2Data = m2.copy().getValues();

        data[0] = m1Data[0] * m2Data[0] + m1Data[1] * m2Data[3] + m1Data[2]
                * m2Data[6];
        data[1] = m1Data[0] * m2Data[1] + m1Data[1] * m2Data[4] + m1Data[2]
                * m2Data[7];
        data[2] = m1Data[0] * m2Data[2] + m1Data[1] * m2Data[5] + m1Data[2]
                * m2Data[8];
        data[3] = m1Data[3] * m2Data[0] + m1Data[4] * m2Data[3] + m1Data[5]
                * m2Data[6];
        data[4] = m1Data[3] * m2Data[1] + m1Data[4] * m2Data[4] + m1Data[5]
                * m2Data[7];
        data[5] = m1Data[3] * m2Data[2] + m1Data[4] * m2Data[5] + m1Data[5]
                * m2Data[8];
        data[6] = m1Data[6] * m2Data[0] + m1Data[7] * m2Data[3] + m1Data[8]
                * m2Data[6];
        data[7] = m1Data[6] * m2Data[1] + m1Data[7] * m2Data[4] + m1Data[8]
                * m2Data[7];
        data[8] = m1Data[6] * m2Data[2] + m1Data[7] * m2Data[5] + m1Data[8]
                * m2Data[8];
    }

    public Matrix3 inverseMatrix() {//只支持平移、缩放计算逆矩阵
        // Inverts only diagonal scale plus translation: for scale 2 and translation 10 on an axis,
        // the result has scale 0.5 and translation -10/2 = -5. A zero scale gives infinite
        // entries.
        float[] array = copy().getValues();
        float scaleX = array[0];
        float scaleY = array[4];
        array[0] = 1 / scaleX;
        array[1] = 0;
        array[2] = data[2] / scaleX * -1;

        array[3] = 0;
        array[4] = 1 / scaleY;
        array[5] = data[5] / scaleY * -1;

        array[6] = 0;
        array[7] = 0;
        array[8] = 1;
        return new Matrix3(array);
    }

    public void println() {
        System.out.println("data--->" + data[0] + "  " + data[1] + "  "
                + data[2]);
        System.out.println("              " + data[3] + "  " + data[4] + "  "
                + data[5]);
        System.out.println("              " + data[6] + "  " + data[7] + "  "
                + data[8]);
    }

}
