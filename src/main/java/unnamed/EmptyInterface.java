package unnamed;

public interface EmptyInterface {}
