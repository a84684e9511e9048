/*
 * Handles each ad command by wrapping it, together with the pipeline, in a CommandTask and
 * submitting that task back to the same pipeline.
 */
package unnamed;

public class ForwardingCallback3 implements AdCommandHandler {
    public final AdPipeline pipeline;

    public ForwardingCallback3(AdPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void handle(AdCommand cmd) {
        pipeline.submit(new CommandTask(cmd, pipeline));
    }
}
