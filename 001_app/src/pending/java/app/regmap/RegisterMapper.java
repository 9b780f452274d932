package app.regmap;

import c2.m_2;

import h2.h_2;

/**
 * Class which maps and renumbers registers.  This class is intended
 * to be used in two phases. In the first phase, {@link #mapRange}
 * should be called one or more times, specifying the mapping of
 * input registers to output registers. In the second phase,
 * {@link #remap} can be called to re-map arbitrary input spec
 * instances to output spec instances.
 */
public class RegisterMapper extends RegisterRewriter {
    /** {@code >= 0;} count of registers in the result */
    private int registerCount;

    /**
     * {@code non-null;} mapping information: element <i>n</i> of this
     * list maps input register <i>n</i> to its corresponding output
     * register, or is -1 where no mapping was given
     */
    private final h_2 mapping;

    /**
     * Constructs an instance. It is initially empty.
     *
     * @param expectedInstances size hint passed to the mapping list
     */
    public RegisterMapper(int expectedInstances) {
        // registerCount starts at 0 and only mapRange raises it, so getRegisterCount reports 0
        // until the first mapping.
        mapping = new h_2(expectedInstances);
    }

    /** {@inheritDoc} */
    @Override
    public int getRegisterCount() {
        return registerCount;
    }

    /** {@inheritDoc} */
    @Override
    public m_2 remap(m_2 spec) {
        // A null spec maps to null instead of failing, as the remap contract allows.
        if (spec == null) {
            return null;
        }

        // Starting at -1 lets a lookup past the end of mapping and an explicit -1 entry both reach
        // the same error below.
        int newReg = -1;

        try {
            newReg = mapping.s(spec.s());
        } catch (IndexOutOfBoundsException ex) {
            // Translate this to a "malformed input" exception, below.
        }

        // Any negative entry, including the padding, means no mapping was given for that input
        // register.
        if (newReg < 0) {
            throw new RuntimeException("no mapping specified for register");
        }

        return spec.E(newReg);
    }

    /**
     * Maps the given input register onto the given output register and
     * grows the register count so that it covers {@code length}
     * registers starting at the output register.
     *
     * @param inputReg {@code inputReg >= 0;} input register
     * @param outputReg {@code outputReg >= 0;} output register
     * @param length number of registers the output occupies
     */
    public void mapRange(int inputReg, int outputReg, int length) {
        // The padding loop runs inputReg - size + 1 times; with size 2 and inputReg 4 it runs 3
        // times, so index 4 exists before it is set.
        if (inputReg >= mapping.size()) {
            // pad unmapped entries with -1 up to and including inputReg
            for (int i = inputReg - mapping.size(); i >= 0; i--) {
                mapping.p(-1);
            }
        }

        mapping.v(inputReg, outputReg);

        // The count only grows: mapRange(0, 3, 2) makes it 5, and a later mapRange(1, 0, 1) leaves
        // it at 5.
        if (registerCount < (outputReg + length)) {
            registerCount = outputReg + length;
        }
    }
}
