/*
 * Holds a command name and its string parameters, with no setters, for ActionFactory and the
 * actions to read.
 */
package app.action;

import java.util.Map;

public class Command {
   private String name;
   private Map<String, String> parameters;

   public Command(String name, Map<String, String> parameters) {
      this.name = name;
      this.parameters = parameters;
   }

   public String getName() {
      return this.name;
   }

   public Map<String, String> getParameters() {
      return this.parameters;
   }

   @Override
   public String toString() {
      // Formats as "name: {key=value}", for example "setprop: {volume=50}"; a null map prints as
      // "null".
      return String.format("%s: %s", this.name, this.parameters);
   }
}
