package pipeline;

/**
 * An interface for pipeline stages.
 * 
 */
public interface Stage {
	
	/** The request to create a stage */
	public interface Request {}
	
	/** An interface type for produced stages, nesting chained stages */
	public interface ChainedStage extends Stage {}
	
	/**
	 * To attach a pipeline stage
	 * with a particular property set.
	 */
	ChainedStage attach(Request request);
}
