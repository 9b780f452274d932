package app.regmap;

import c2.m_2;
import c2.n_2;
import c2.o_2;

/**
 * Utility that maps and renumbers registers. Subclasses must
 * implement the abstract methods in this class to provide
 * register mapping and count information.
 */
public abstract class RegisterRewriter {
    /**
     * Gets the count of registers in the result.
     *
     * @return {@code >= 0;} the new register count
     */
    public abstract int getRegisterCount();

    /**
     * Maps the given input register spec instance to an output spec instance.
     *
     * @param spec {@code null-ok;} the input spec
     * @return {@code null-ok;} the corresponding output spec
     */
    public abstract m_2 remap(m_2 spec);

    /**
     * Maps the given list of {@link m_2} instances to a new
     * list with renumbered registers.
     *
     * @param insns {@code non-null;} input list
     * @return {@code non-null;} the mapped list, or the input list if
     * nothing changed
     */
    public final n_2 remapList(n_2 insns) {
        // Output position i always comes from input position i, and a null element is passed to
        // remap as it is.
        int sz = insns.size();
        n_2 result = new n_2(sz);

        for (int i = 0; i < sz; i++) {
            m_2 insn = insns.y(i);
            result.D(i, remap(insn));
        }

        result.j();

        // Returning the original list when nothing changed lets callers detect that case with ==.
        if (result.equals(insns)) {
            result = insns;
        }

        return result;
    }

    /**
     * Maps the non-null entries of the given {@link o_2} to a new
     * instance with renumbered registers.
     *
     * @param body {@code non-null;} the input instance
     * @return {@code non-null;} the mapped instance, or the input if
     * nothing changed
     */
    public final o_2 remapBody(o_2 body) {
        int sz = body.r();
        // The result is sized from getRegisterCount, not from the input, so every mapRange call
        // must be made before this runs.
        o_2 result = new o_2(getRegisterCount());

        for (int i = 0; i < sz; i++) {
            m_2 insn = body.q(i);
            // Null entries are skipped instead of passed to remap.
            if (insn != null)
                result.s(remap(insn));
        }

        result.j();

        // The same identity rule as in remapList applies here.
        if (result.equals(body)) {
            result = body;
        }

        return result;
    }
}
