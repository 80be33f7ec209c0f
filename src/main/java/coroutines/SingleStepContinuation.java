/*
 * Resumes a single-step StateMachine call: invokeSuspend stores the result, sets the label's high
 * bit and re-enters runSingleStep with this object.
 */
package coroutines;

import L2.c_2;

public final class SingleStepContinuation extends c_2 {
    public Object result;
    public int label;
    public final StateMachine stateMachine;

    public SingleStepContinuation(StateMachine stateMachine, c_2 continuationImpl) {
        super(continuationImpl);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags that the call resumes through this continuation
        this.label |= Integer.MIN_VALUE;
        return this.stateMachine.runSingleStep(this);
    }
}
